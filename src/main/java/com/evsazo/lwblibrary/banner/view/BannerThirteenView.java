/*
 * Shows product scenes in a CustomXBanner that loops by hand and has auto-play turned off, with an
 * "n/total" counter beside it. initView adds the banner to the inflated container and attaches a
 * page listener that moves the counter up or down by comparing each selected index with the
 * previous one. setMallThirteenBean pads the scenes, installs bindItem as the item binder, hands
 * the data to the banner and sizes it. Sizing uses the first scene's content and the scene count.
 * bindItem fills one page with images that open links on click, the name, both prices and a sales
 * progress bar. currentPosition, pageNumber and itemCount are set by setMallThirteenBean and read
 * by the listener.
 */
package com.evsazo.lwblibrary.banner.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.banner.MallBottomBannerAdapter;
import com.evsazo.lwblibrary.bean.banner.DescImgListBean;
import com.evsazo.lwblibrary.bean.banner.MallSingleProductBean;
import com.evsazo.lwblibrary.bean.banner.ScenesImgListBean;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.evsazo.lwblibrary.widget.viewpager.trasformer.CardPageTransformer;
import com.evsazo.lwblibrary.widget.xbanner.CustomXBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营位13
 */

public class BannerThirteenView extends LinearLayout {

    private CustomXBanner banner;
    /**
     * Padded list given to the banner; bindItem reads it by page position.
     */
    private List<MallSingleProductBean.ScenesCollectionBean> scenesList;
    private TextView pageIndicator;
    private MallBottomBannerAdapter.VideoCallback bottomBannerCallback;

    /**
     * Last selected index, compared with each new one to tell direction.
     */
    private int currentPosition = 0;
    private int appendCount = 0;
    public Handler autoPlayHandler = null;
    private float minScale = 0.85f;


    /**
     * Real scene count before padding; it is the counter's total and drives the height.
     */
    private int itemCount = 0;
    /**
     * One-based counter value, kept between 1 and itemCount by wrapping.
     */
    private int pageNumber = 1;


    public BannerThirteenView(Context context) {
        super(context);
        initView(context);
    }

    public BannerThirteenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerThirteenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BannerThirteenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private static void transformPage(View page, float position) {

    }


    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.banner_thirteen_view, null, false);
        pageIndicator = view.findViewById(ResourceIds.ViewIds.page_indicator);
        RelativeLayout rl = view.findViewById(ResourceIds.ViewIds.banner_container);
        // The banner is created in code and inserted as child 0, so the container's other children
        // draw over it.
        banner = new CustomXBanner(getContext());
        // Tracks direction by comparing the new index with the previous one. A move to the previous
        // index, or a wrap from index 0 to the last, counts back; any other move counts forward.
        // Values above itemCount wrap to 1, and values below 1 wrap to itemCount.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                int count = banner.getViewPager().getAdapter().getCount();
                // With itemCount 3 and pageNumber 1, a move from index 0 to count - 1 gives 0,
                // which wraps to 3. The count > 2 guard makes a two-page 0-to-1 move count forward
                // instead.
                if (i == currentPosition - 1 || (currentPosition == 0 && i == count - 1 && count > 2)) {
                    pageNumber--;
                } else {
                    pageNumber++;
                }
                currentPosition = i;
                if (pageNumber > itemCount) {
                    pageNumber = 1;
                } else if (pageNumber < 1) {
                    pageNumber = itemCount;
                }
                pageIndicator.setText(pageNumber + "/" + itemCount);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        rl.addView(banner, 0);
        addView(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Both click handlers pass the bean and the clicked view to BaseJumpUtil.openUrl.
     */
    private void onScenesImgClick(ScenesImgListBean sceneImg, View clickView) {
        BaseJumpUtil.INSTANCE.openUrl(getContext(), clickView, sceneImg);
    }

    private void onDescImgClick(DescImgListBean descImg, View clickView) {
        BaseJumpUtil.INSTANCE.openUrl(getContext(), clickView, descImg);
    }

    /**
     * The scene is taken from scenesList by pos rather than from item, so pos must index the
     * padded list.
     */
    private void bindItem(CustomXBanner banner, Object item, View view, int pos) {
        MallSingleProductBean.ScenesCollectionBean scenesCollectionBean = scenesList.get(pos);
        CustomRoundImageView imgRv = view.findViewById(ResourceIds.ViewIds.scenes_img);
        CustomImageView imgDesCmp = view.findViewById(ResourceIds.ViewIds.desc_img);
        LinearLayout llProdcutInfo = view.findViewById(ResourceIds.ViewIds.product_info_layout);
        TextView tvName = view.findViewById(ResourceIds.ViewIds.product_name);
        TextView tvPrice = view.findViewById(ResourceIds.ViewIds.price);
        TextView tvOriPrice = view.findViewById(ResourceIds.ViewIds.original_price);
        View progressView = view.findViewById(ResourceIds.ViewIds.progress_view);
        MallSingleProductBean.ScenesCollectionBean.ProductInfoBean productInfo = scenesCollectionBean.getProductInfo();
        // Bar width in dp is min(sold / (sold + virtualStock), 0.95) * 125. For example, 30 sold
        // with 70 virtual stock gives 0.3 and 37.5 dp; the cap limits it to 118.75 dp. An empty or
        // "0" volume gives width 0.
        if (productInfo != null && !TextUtils.isEmpty(productInfo.getVolumeStr()) && !productInfo.getVolumeStr().equals("0")) {
            // A non-numeric volume string makes parseInt throw NumberFormatException.
            int realVol = Integer.parseInt(productInfo.getVolumeStr());
            int title = Integer.parseInt(productInfo.getVolumeStr()) + productInfo.getVirtualStock().intValue();
            double value = (realVol * 1.0 / title);
            double value2 = value > 0.95 ? 0.95 : value;
            float prgoess = (float) (value2 * 1.25 * 100.0);
            progressView.getLayoutParams().width = ScreenUtil.dp2px(getContext(), prgoess);
        } else {
            progressView.getLayoutParams().width = ScreenUtil.dp2px(getContext(), 0F);
        }
        // The name is set only when non-empty; otherwise the view keeps its current text. The
        // original price gets a ¥ prefix and, below, a strike-through that is applied on every
        // bind.
        if (productInfo != null) {
            if (!TextUtils.isEmpty(productInfo.getProductName())) {
                tvName.setText(productInfo.getProductName());
            }
            tvPrice.setText(MoneyUtil.moneyPrice("" + productInfo.getPrice().toString()));
            tvOriPrice.setText("¥" + MoneyUtil.moneyPrice("" + productInfo.getOriginalPrice().toString()));
            llProdcutInfo.setVisibility(View.VISIBLE);
        } else {
            llProdcutInfo.setVisibility(View.GONE);
        }
        //设置中划线
        tvOriPrice.setPaintFlags(tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the first description image is shown; with none, the image view is left untouched.
        if (scenesCollectionBean.getDescImgList() != null && !scenesCollectionBean.getDescImgList().isEmpty()) {
            DescImgListBean descImg = scenesCollectionBean.getDescImgList().get(0);
            LogUtil.Companion.getInstance().d("==img de:" + descImg.getImg());
            imgDesCmp.setImage(descImg.getImg());
            imgDesCmp.setOnClickListener(view12 -> {
                onDescImgClick(descImg, view12);
            });
        }
        if (scenesCollectionBean.getScenesImgList() != null && !scenesCollectionBean.getScenesImgList().isEmpty()) {
            ScenesImgListBean sceneImg = scenesCollectionBean.getScenesImgList().get(0);
            BitmapUtil.displayImage(sceneImg.getImg(), imgRv, getContext());
            LogUtil.Companion.getInstance().d("==img:" + sceneImg.getImg());
            imgRv.setOnClickListener(view1 -> {
                onScenesImgClick(sceneImg, view1);
            });
        }
    }

    /**
     * Feeds a new bean to the banner. Direction tracking starts from the banner's current item and
     * a counter of 1.
     */
    public void setMallThirteenBean(MallSingleProductBean mallStyleBean) {
        pageNumber = 1;
        banner.setItemBinder((banner1, item, view, pos) -> {
            bindItem((CustomXBanner) banner1, item, view, pos);
        });
        this.scenesList = new ArrayList<>();
        // Two scenes become four entries, and three or more are added once. A single scene is not
        // padded. An empty collection leaves the list empty, so scenesList.get(0) below throws
        // IndexOutOfBoundsException.
        if (mallStyleBean.getScenesCollection().size() > 1) {
            while (scenesList.size() < 3) {
                scenesList.addAll(mallStyleBean.getScenesCollection());
            }
        } else {
            scenesList.addAll(mallStyleBean.getScenesCollection());
        }
        // Pages move only by user swipes: looping by hand is on and auto-play is off.
        banner.setHandLoop(true);
        banner.setAutoPlayAble(false);
        banner.setPointsIsVisible(false);
        banner.setAllowUserScrollable(true);
        banner.setBannerData( ResourceIds.LayoutIds.banner_thirteen_item, scenesList);
        banner.setCustomPageTransformer(CardPageTransformer.newBuilder()
                .setMaxShowPage(99)
                .setOrientation(1)
                .setPageTransformListener((page, position) -> {
                    transformPage(page, position);
                })
                .setAlphaOffset(0F)
                .setPageOffset(ScreenUtil.dp2px(getContext(), 15F))
                .setPageSpacing(ScreenUtil.dp2px(getContext(), 20F))
                .create(banner.getViewPager()));
        // Baseline index for the listener's direction check.
        currentPosition = banner.getViewPager().getCurrentItem();
        itemCount = mallStyleBean.getScenesCollection().size();
        // The height depends only on the first entry's product info and description image.
        MallSingleProductBean.ScenesCollectionBean.ProductInfoBean productInfo = scenesList.get(0).getProductInfo();
        boolean hasImg = scenesList.get(0).getDescImgList() != null && !scenesList.get(0).getDescImgList().isEmpty()
                && scenesList.get(0).getDescImgList().get(0) != null
                && scenesList.get(0).getDescImgList().get(0).getImg() != null;
        RelativeLayout.LayoutParams params;
        // With no product info, or with product info and a description image: 437, 425 or 415 dp
        // for more than two, two or one scene. With product info but no image: 380, 350.5 or 340
        // dp.
        if (productInfo != null) {
            if (hasImg) {
                if (itemCount > 2) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 437F));

                } else if (itemCount == 2) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 425F));
                } else {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 415F));
                }
            } else {
                if (itemCount > 2) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 380F));

                } else if (itemCount == 2) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 350.5f));
                } else {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 340F));
                }
            }
        } else {
            if (itemCount > 2) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 437F));
            } else if (itemCount == 2) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 425F));
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(getContext(), 415F));
            }
        }

        // A single scene hides the counter.
        if (itemCount > 1) {
            pageIndicator.setText(pageNumber + "/" + itemCount);
            pageIndicator.setVisibility(VISIBLE);
        } else {
            pageIndicator.setVisibility(GONE);
        }

        banner.setLayoutParams(params);
    }

    /**
     * Only stores the callback.
     */
    public void setOnBottomBannerCallBack(MallBottomBannerAdapter.VideoCallback callBack) {
        this.bottomBannerCallback = callBack;
    }

}
