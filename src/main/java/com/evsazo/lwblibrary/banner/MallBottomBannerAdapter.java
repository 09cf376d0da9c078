package com.evsazo.lwblibrary.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsazo.lwblibrary.banner.view.BannerEighteenView;
import com.evsazo.lwblibrary.banner.view.BannerElevenView;
import com.evsazo.lwblibrary.banner.view.BannerNineView;
import com.evsazo.lwblibrary.banner.view.BannerNineteenView;
import com.evsazo.lwblibrary.banner.view.BannerSeventeenView;
import com.evsazo.lwblibrary.banner.view.BannerThirteenView;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.banner.BaseHomeBanner;
import com.evsazo.lwblibrary.bean.banner.MallBannerBean;
import com.evsazo.lwblibrary.bean.banner.MallElevenBean;
import com.evsazo.lwblibrary.bean.banner.MallNineBean;
import com.evsazo.lwblibrary.bean.banner.MallSingleProductBean;
import com.evsazo.lwblibrary.video.view.IjkVideoView;

import java.util.List;

/**
 * The list of banner blocks of a home, mall or scenario page: one row per block, built by its viewType
 * (BannerViewFactory, and here the blocks that report videos and backgrounds or offer coupons).
 */
public class MallBottomBannerAdapter extends ListBaseAdapter<BaseHomeBanner> {

    /** Told of a block's video and of the background it asks the page to show. */
    public interface VideoCallback {
        void showVideo(IjkVideoView ijkVideoView);

        void showMoreProductVideo(IjkVideoView ijkVideoView);

        void showBack(String backImg, int height, String color, String suckTopColor);

        void showBack(MallNineBean.ScenesCollectionBean.AdvertBackImgVosBean backImgVosBean, int height);
    }

    /** Told of each block's height once it is laid out. */
    public interface BannerCallBack {
        void onBannerChanged(int height, int index, int itemId);
    }

    /** Binds the page's own indicator to the scenes of a scene banner (viewType 9). */
    public interface BannerDataCallback {
        void bindIndicator(List<MallNineBean.ScenesCollectionBean> scenesCollectionBeans, View indicatorView);
    }

    /** Told when an offer of a marketing module (viewType 19) is tapped. */
    public interface BannerClickListener {
        default void onBannerClick(MallBannerBean mallBannerBean, int position) {
        }

        default void onMarketBannerClick(MallBannerBean mallBannerBean, int position) {
        }
    }

    private VideoCallback bottomBannerCallBack;
    private BannerCallBack bannerCallBack;
    private BannerDataCallback bannerDataCallback;
    private View indicatorView;
    private BannerClickListener couponCallback;
    private boolean showBannerIndicator = true;
    private boolean scrollEnabled = true;

    public MallBottomBannerAdapter(Context context) {
        super(context);
    }

    public void setBottomBannerCallBack(VideoCallback callBack) {
        this.bottomBannerCallBack = callBack;
    }

    public void setBannerCallBack(BannerCallBack callBack) {
        this.bannerCallBack = callBack;
    }

    public void setBannerDataCallback(BannerDataCallback callback, View indicatorView) {
        this.bannerDataCallback = callback;
        this.indicatorView = indicatorView;
    }

    public void setCouponCallback(BannerClickListener callback) {
        this.couponCallback = callback;
    }

    public boolean isShowBannerIndicator() {
        return showBannerIndicator;
    }

    public void setShowBannerIndicator(boolean show) {
        this.showBannerIndicator = show;
    }

    /** Kept for the callers; no block here scrolls by it. */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        return getItems().get(position).getViewType();
    }

    /** Rows are built in code (a frame that holds the block's view), so no layout is inflated. */
    @Override
    public int getLayoutIdForViewType(int viewType) {
        return 0;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SuperViewHolder holder = new SuperViewHolder(row);
        row.setTag(holder);
        return holder;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        FrameLayout row = (FrameLayout) holder.itemView;
        row.removeAllViews();
        BaseHomeBanner bean = getItems().get(position);
        View view = createView(bean, position);
        if (view == null) return;
        row.addView(view);
        if (bannerCallBack != null) {
            int itemId = bean.getId() == null ? 0 : bean.getId();
            view.post(() -> bannerCallBack.onBannerChanged(view.getHeight(), position, itemId));
        }
    }

    private View createView(BaseHomeBanner bean, int position) {
        switch (bean.getViewType()) {
            case 9:
                BannerNineView nineView = new BannerNineView(context);
                nineView.setOnBottomBannerCallBack(bottomBannerCallBack);
                nineView.setMallBean((MallNineBean) bean);
                if (showBannerIndicator && bannerDataCallback != null && ((MallNineBean) bean).getScenesCollection() != null) {
                    bannerDataCallback.bindIndicator(((MallNineBean) bean).getScenesCollection(), indicatorView);
                }
                return nineView;
            case 11:
                BannerElevenView elevenView = new BannerElevenView(context);
                elevenView.setOnBottomBannerCallBack(bottomBannerCallBack);
                elevenView.setMallElevenBean((MallElevenBean) bean);
                return elevenView;
            case 13:
                BannerThirteenView thirteenView = new BannerThirteenView(context);
                thirteenView.setOnBottomBannerCallBack(bottomBannerCallBack);
                thirteenView.setMallThirteenBean((MallSingleProductBean) bean);
                return thirteenView;
            case 17:
                BannerSeventeenView seventeenView = new BannerSeventeenView(context);
                seventeenView.setOnBottomBannerCallBack(bottomBannerCallBack);
                seventeenView.setMallSingleBean((MallSingleProductBean) bean);
                return seventeenView;
            case 18:
                BannerEighteenView eighteenView = new BannerEighteenView(context);
                eighteenView.setOnBottomBannerCallBack(bottomBannerCallBack);
                eighteenView.setMallBean((MallBannerBean) bean);
                return eighteenView;
            case 19:
                MallBannerBean marketBean = (MallBannerBean) bean;
                BannerNineteenView marketView = new BannerNineteenView(context);
                marketView.bindMallBanner(marketBean, () -> onMarketClick(marketBean, position));
                return marketView;
            default:
                return BannerViewFactory.createBannerView(context, bean, bottomBannerCallBack);
        }
    }

    /** The page that set a coupon callback hears of it; else the page whose video callback also listens for clicks. */
    private void onMarketClick(MallBannerBean bean, int position) {
        BannerClickListener listener = couponCallback;
        if (listener == null && bottomBannerCallBack instanceof BannerClickListener) {
            listener = (BannerClickListener) bottomBannerCallBack;
        }
        if (listener == null) return;
        listener.onBannerClick(bean, position);
        listener.onMarketBannerClick(bean, position);
    }
}
