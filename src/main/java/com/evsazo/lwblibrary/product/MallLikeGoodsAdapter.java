/*
 * Turns a list of entries (product cards, single images and scrolling image banners) into list
 * rows, picking a row layout and a binding routine from each entry's view type. getItemViewType
 * passes a recognised viewType through unchanged and maps every other value to 0.
 * getLayoutIdForViewType turns that code into a layout resource. bindItem calls getItemViewType
 * again, so it switches on the same code, casts the entry to the bean class that case expects and
 * hands it to the matching view. The add-to-cart callback, the item callback and isNewUser are
 * read when a row is bound, so rows already shown keep the values in force at their last bind; the
 * banner callback is read only when a banner page is clicked.
 */
package com.evsazo.lwblibrary.product;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean;
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean;
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean;
import com.evsazo.lwblibrary.bean.product.MallGoodsBannerOneBean;
import com.evsazo.lwblibrary.bean.product.MallGoodsBean;
import com.evsazo.lwblibrary.product.view.ProductVView1;
import com.evsazo.lwblibrary.product.view.ProductVView10;
import com.evsazo.lwblibrary.product.view.ProductVView11;
import com.evsazo.lwblibrary.product.view.ProductVView12;
import com.evsazo.lwblibrary.product.view.ProductVView13;
import com.evsazo.lwblibrary.product.view.ProductVView14;
import com.evsazo.lwblibrary.product.view.ProductVView16;
import com.evsazo.lwblibrary.product.view.ProductVView17;
import com.evsazo.lwblibrary.product.view.ProductVView18;
import com.evsazo.lwblibrary.product.view.ProductVView19;
import com.evsazo.lwblibrary.product.view.ProductVView2;
import com.evsazo.lwblibrary.product.view.ProductVView20;
import com.evsazo.lwblibrary.product.view.ProductVView21;
import com.evsazo.lwblibrary.product.view.ProductVView22;
import com.evsazo.lwblibrary.product.view.ProductVView23;
import com.evsazo.lwblibrary.product.view.ProductVView24;
import com.evsazo.lwblibrary.product.view.ProductVView25;
import com.evsazo.lwblibrary.product.view.ProductVView3;
import com.evsazo.lwblibrary.product.view.ProductVView4;
import com.evsazo.lwblibrary.product.view.ProductVView48;
import com.evsazo.lwblibrary.product.view.ProductVView5;
import com.evsazo.lwblibrary.product.view.ProductVView6;
import com.evsazo.lwblibrary.product.view.ProductVView8;
import com.evsazo.lwblibrary.product.view.ProductVView9;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

import com.alibaba.fastjson.JSONObject;
import app.callback.generic.GoodsCallback;
import app.callback.generic.GoodsIconsCallback;
import app.analytics.StatisticsUtil;
import app.transformer.TransformerType;

public class MallLikeGoodsAdapter extends ListBaseAdapter<BaseMallGoodsBean> {
    /**
     * View-type codes compared with each bean's getViewType. The set has gaps (there is no 3), and
     * 47 is declared but never tested in getItemViewType, so 3, 47 and any other untested value
     * all become code 0 and get the item_product_v1 row.
     */
    public static final int MALL_ITEM_TYPE_MINUS_2 = -2;
    public static final int MALL_ITEM_TYPE_MINUS_1 = -1;
    public static final int MALL_ITEM_TYPE_0 = 0;
    public static final int MALL_ITEM_TYPE_1 = 1;
    public static final int MALL_ITEM_TYPE_15 = 15;
    public static final int MALL_ITEM_TYPE_2 = 2;
    public static final int MALL_ITEM_TYPE_4 = 4;
    public static final int MALL_ITEM_TYPE_5 = 5;
    public static final int MALL_ITEM_TYPE_6 = 6;
    public static final int MALL_ITEM_TYPE_7 = 7;
    public static final int MALL_ITEM_TYPE_8 = 8;
    public static final int MALL_ITEM_TYPE_9 = 9;
    public static final int MALL_ITEM_TYPE_10 = 10;
    public static final int MALL_ITEM_TYPE_11 = 11;
    public static final int MALL_ITEM_TYPE_12 = 12;
    public static final int MALL_ITEM_TYPE_13 = 13;
    public static final int MALL_ITEM_TYPE_14 = 14;
    public static final int MALL_ITEM_TYPE_16 = 16;
    public static final int MALL_ITEM_TYPE_17 = 17;
    public static final int MALL_ITEM_TYPE_18 = 18;
    public static final int MALL_ITEM_TYPE_19 = 19;
    public static final int MALL_ITEM_TYPE_20 = 20;
    public static final int MALL_ITEM_TYPE_21 = 21;
    public static final int MALL_ITEM_TYPE_22 = 22;
    public static final int MALL_ITEM_TYPE_23 = 23;
    public static final int MALL_ITEM_TYPE_24 = 24;
    public static final int MALL_ITEM_TYPE_47 = 47;
    public static final int MALL_ITEM_TYPE_48 = 48;
    private int itemWidth = 0;
    /**
     * Public, and also settable through setNewUser. It is read only when binding types 21, 22 and
     * 24, which pass it to their views in place of the row position.
     */
    public boolean isNewUser = false;
    private String priceType;
    /**
     * Handed only to the views of types -1 and -2; if it was never set, null is passed on as is.
     */
    private GoodsCallback addCartClickListener;
    /**
     * Used only for types 21 and 22. When it is null, those rows are bound through bindData with
     * no listener.
     */
    private GoodsIconsCallback itemClickListener;
    /**
     * When set, it takes every click on a type-2 banner page, and the default statistics event and
     * URL opening are skipped.
     */
    private XBanner.OnItemClickListener bannerItemClickListener;

    public MallLikeGoodsAdapter(Context context, String priceType) {
        super(context);
        this.priceType = priceType;
        itemWidth = ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 28)) / 2) + ScreenUtil.dp2px(context, 2);
    }

    public void setBannerItemClickListener(XBanner.OnItemClickListener bannerItemClickListener) {
        this.bannerItemClickListener = bannerItemClickListener;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    /**
     * Returns the entry's viewType when it matches one of the codes tested below, and 0 otherwise.
     * Example: viewType 15 returns 15, while viewType 47 or 3 returns 0 and is shown as a plain
     * product row. The chain calls items.get(position).getViewType() again for each comparison, so
     * a code near the end, such as 48, takes the most lookups.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getViewType() == MALL_ITEM_TYPE_MINUS_1) {
            return MALL_ITEM_TYPE_MINUS_1;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_MINUS_2) {
            return MALL_ITEM_TYPE_MINUS_2;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_1) {
            return MALL_ITEM_TYPE_1;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_2) {
            return MALL_ITEM_TYPE_2;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_4) {
            return MALL_ITEM_TYPE_4;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_5) {
            return MALL_ITEM_TYPE_5;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_6) {
            return MALL_ITEM_TYPE_6;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_7) {
            return MALL_ITEM_TYPE_7;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_8) {
            return MALL_ITEM_TYPE_8;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_9) {
            return MALL_ITEM_TYPE_9;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_10) {
            return MALL_ITEM_TYPE_10;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_11) {
            return MALL_ITEM_TYPE_11;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_12) {
            return MALL_ITEM_TYPE_12;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_13) {
            return MALL_ITEM_TYPE_13;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_14) {
            return MALL_ITEM_TYPE_14;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_15) {
            return MALL_ITEM_TYPE_15;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_16) {
            return MALL_ITEM_TYPE_16;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_17) {
            return MALL_ITEM_TYPE_17;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_18) {
            return MALL_ITEM_TYPE_18;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_19) {
            return MALL_ITEM_TYPE_19;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_20) {
            return MALL_ITEM_TYPE_20;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_21) {
            return MALL_ITEM_TYPE_21;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_22) {
            return MALL_ITEM_TYPE_22;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_23) {
            return MALL_ITEM_TYPE_23;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_24) {
            return MALL_ITEM_TYPE_24;
        } else if (items.get(position).getViewType() == MALL_ITEM_TYPE_48) {
            return MALL_ITEM_TYPE_48;
        }
        // Also reached for a viewType of 0 itself. bindItem's case 0 then expects the entry to be
        // a MallGoodsBean.
        return 0;
    }

    /**
     * Maps a code from getItemViewType to the layout inflated for it. For many codes the layout
     * suffix differs from the type number: type 9 uses item_product_v20 and type 24 uses
     * item_product_v25. bindItem looks up the view id with the same suffix as the layout
     * (product_v20, product_v25), so a layout and its view id have to be changed together. Types 1
     * and 15 share item_mall_image, and both bind through its banner_image view.
     */
    @Override
    public int getLayoutIdForViewType(int i) {
        if (i == MALL_ITEM_TYPE_MINUS_1) {
            return ResourceIds.LayoutIds.item_product_v12;
        } else if (i == MALL_ITEM_TYPE_MINUS_2) {
            return ResourceIds.LayoutIds.item_product_v14;
        } else if (i == MALL_ITEM_TYPE_1) {
            return ResourceIds.LayoutIds.item_mall_image;
        } else if (i == MALL_ITEM_TYPE_2) {
            return ResourceIds.LayoutIds.item_mall_banner;
        } else if (i == MALL_ITEM_TYPE_4) {
            return ResourceIds.LayoutIds.item_product_v4;
        } else if (i == MALL_ITEM_TYPE_5) {
            return ResourceIds.LayoutIds.item_product_v2;
        } else if (i == MALL_ITEM_TYPE_6) {
            return ResourceIds.LayoutIds.item_product_v3;
        } else if (i == MALL_ITEM_TYPE_7) {
            return ResourceIds.LayoutIds.item_product_v5;
        } else if (i == MALL_ITEM_TYPE_8) {
            return ResourceIds.LayoutIds.item_product_v6;
        } else if (i == MALL_ITEM_TYPE_9) {
            return ResourceIds.LayoutIds.item_product_v20;
        } else if (i == MALL_ITEM_TYPE_10) {
            return ResourceIds.LayoutIds.item_product_v8;
        } else if (i == MALL_ITEM_TYPE_11) {
            return ResourceIds.LayoutIds.item_product_v9;
        } else if (i == MALL_ITEM_TYPE_12) {
            return ResourceIds.LayoutIds.item_product_v10;
        } else if (i == MALL_ITEM_TYPE_13) {
            return ResourceIds.LayoutIds.item_product_v11;
        } else if (i == MALL_ITEM_TYPE_14) {
            return ResourceIds.LayoutIds.item_product_v13;
        } else if (i == MALL_ITEM_TYPE_15) {
            return ResourceIds.LayoutIds.item_mall_image;
        } else if (i == MALL_ITEM_TYPE_16) {
            return ResourceIds.LayoutIds.item_product_v16;
        } else if (i == MALL_ITEM_TYPE_17) {
            return ResourceIds.LayoutIds.item_product_v17;
        } else if (i == MALL_ITEM_TYPE_18) {
            return ResourceIds.LayoutIds.item_product_v18;
        } else if (i == MALL_ITEM_TYPE_19) {
            return ResourceIds.LayoutIds.item_product_v19;
        } else if (i == MALL_ITEM_TYPE_20) {
            return ResourceIds.LayoutIds.item_product_v21;
        } else if (i == MALL_ITEM_TYPE_21) {
            return ResourceIds.LayoutIds.item_product_v22;
        } else if (i == MALL_ITEM_TYPE_22) {
            return ResourceIds.LayoutIds.item_product_v23;
        } else if (i == MALL_ITEM_TYPE_23) {
            return ResourceIds.LayoutIds.item_product_v24;
        } else if (i == MALL_ITEM_TYPE_24) {
            return ResourceIds.LayoutIds.item_product_v25;
        } else if (i == MALL_ITEM_TYPE_48) {
            return ResourceIds.LayoutIds.item_product_v48;
        }
        // Default layout for code 0 and any unlisted code. It matches bindItem's case 0, which
        // looks up product_v1.
        return ResourceIds.LayoutIds.item_product_v1;
    }

    public void setAddCartClickListener(GoodsCallback onAddCartClickListener) {
        this.addCartClickListener = onAddCartClickListener;
    }

    public void setItemClickListener(GoodsIconsCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Binds the entry at position i into a recycled holder. The type comes from getItemViewType,
     * so the entry's runtime class must match the cast in its case: MallGoodsBean for product
     * rows, MallGoodsBannerOneBean for types 1 and 2, and AdvertHomePageImageBean for type 15. Any
     * other class makes the cast throw ClassCastException. Most product cases pass the position as
     * the second argument, while types 21, 22 and 24 pass isNewUser instead.
     */
    @Override
    public void bindItem(SuperViewHolder superViewHolder, int i) {
        final int type = getItemViewType(i);
        MallGoodsBean goodsBean = null;
        MallGoodsBannerOneBean bannerOneBean = null;
        LogUtil.Companion.d("sort3 _getItemViewType = " + type);

        switch (type) {
            case MALL_ITEM_TYPE_MINUS_1:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView12 v8Banner = (ProductVView12) superViewHolder.findView(ResourceIds.ViewIds.product_v12);
                // The listener is set before bindGoods, so the view already holds it while the
                // goods are bound; the same order is kept for type -2.
                v8Banner.setOnAddCartClickListener(addCartClickListener);
                v8Banner.bindGoods(goodsBean,i);
                break;
            case MALL_ITEM_TYPE_MINUS_2:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView14 v7Banner = (ProductVView14) superViewHolder.findView(ResourceIds.ViewIds.product_v14);
                v7Banner.setOnAddCartClickListener(addCartClickListener);
                v7Banner.bindData(goodsBean, i);
                break;
            case 0:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView1 v1View = (ProductVView1) superViewHolder.findView(ResourceIds.ViewIds.product_v1);
                v1View.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_1:
                //item_banner
                CustomImageView oneBanner = (CustomImageView) superViewHolder.findView(ResourceIds.ViewIds.banner_image);
                bannerOneBean = (MallGoodsBannerOneBean) items.get(i);
                // Only the first relation entry is shown. A null or empty list, or an empty image
                // string, leaves the view as it was.
                if (bannerOneBean.getAdvertHomePageRelationResponse() != null && bannerOneBean.getAdvertHomePageRelationResponse().size() > 0) {
                    AdvertHomePageRelationResponseBean bannerBean = bannerOneBean.getAdvertHomePageRelationResponse().get(0);
                    if (!TextUtils.isEmpty(bannerBean.getImg())) {
                        // Half of the screen width after removing the list margin. Example: a 1080
                        // px screen with a 36 px margin gives (1080 - 36) / 2 = 522 px.
                        int imgWidth = (ScreenUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(ResourceIds.DimenIds.goods_list_margin)) / 2;
                        // getBannerHeight returns a boxed value, so it is null-checked before
                        // unboxing. A positive height is taken in dp and fixes the view at
                        // imgWidth by dp2px(height) before the image is set. Otherwise the height
                        // is left alone and imgWidth goes to setImageMaxWidth.
                        if (bannerOneBean.getBannerHeight() != null && bannerOneBean.getBannerHeight() > 0) {
                            oneBanner.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, ScreenUtil.dp2px(context, bannerOneBean.getBannerHeight())));
                            oneBanner.setImage(bannerBean.getImg());

                        } else {
                            oneBanner.setImageMaxWidth(bannerBean.getImg(), imgWidth);
                        }

                    }
                }
                break;
            case MALL_ITEM_TYPE_2:
                LogUtil.Companion.d("==MALL_ITEM_TYPE_2");
                //广告位Banner
                bannerOneBean = (MallGoodsBannerOneBean) items.get(i);
                List<AdvertHomePageRelationResponseBean> bannerRelationList = bannerOneBean.getAdvertHomePageRelationResponse();
                XBanner xbanner = (XBanner) superViewHolder.findView(ResourceIds.ViewIds.banner);
                // The transformer, the autoplay interval and both callbacks are configured before
                // setBannerData hands over the page list.
                xbanner.setPageTransformer(TransformerType.Default);
                xbanner.setAutoPalyTime(2500);
                //动态设置banner高度
                final int[] bannerHeight = new int[]{-1};
                // Each page is filled by bindAdvertItem, which also wires that page's image to
                // resize this banner.
                xbanner.loadImage((banner, model, view, position) ->
                        bindAdvertItem(bannerHeight, xbanner, banner, model, view, position));
                xbanner.setOnItemClickListener((banner, model, view, position) ->
                        onBannerItemClick(banner, model, view, position));
                // Pages are built from item_banner_image with the relation list as their models,
                // so bindAdvertItem and onBannerItemClick receive
                // AdvertHomePageRelationResponseBean objects.
                xbanner.setBannerData(ResourceIds.LayoutIds.item_banner_image, bannerRelationList);
                break;
            case MALL_ITEM_TYPE_4:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView4 vView4 = (ProductVView4) superViewHolder.findView(ResourceIds.ViewIds.product_v4);
                vView4.bindData(goodsBean,i);

                break;
            case MALL_ITEM_TYPE_5:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView2 v2View1 = (ProductVView2) superViewHolder.findView(ResourceIds.ViewIds.product_v2);
                v2View1.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_6:
                goodsBean = (MallGoodsBean) items.get(i);
                final ProductVView3 vView3 = (ProductVView3) superViewHolder.findView(ResourceIds.ViewIds.product_v3);
                vView3.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_7:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView5 vView5 = (ProductVView5) superViewHolder.findView(ResourceIds.ViewIds.product_v5);
                vView5.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_8:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView6 vView6 = (ProductVView6) superViewHolder.findView(ResourceIds.ViewIds.product_v6);
                vView6.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_9:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView20 vView20 = (ProductVView20) superViewHolder.findView(ResourceIds.ViewIds.product_v20);
                vView20.bindData(goodsBean,i);

                break;
            case MALL_ITEM_TYPE_10:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView8 vView8 = (ProductVView8) superViewHolder.findView(ResourceIds.ViewIds.product_v8);
                vView8.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_11:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView9 storeView = (ProductVView9) superViewHolder.findView(ResourceIds.ViewIds.product_v9);
                storeView.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_12:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView10 vView10 = (ProductVView10) superViewHolder.findView(ResourceIds.ViewIds.product_v10);
                vView10.bindGoods(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_13:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView11 vView11 = (ProductVView11) superViewHolder.findView(ResourceIds.ViewIds.product_v11);
                vView11.bindGoods(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_14:
                goodsBean = (MallGoodsBean) items.get(i);

                ProductVView13 vView13 = (ProductVView13) superViewHolder.findView(ResourceIds.ViewIds.product_v13);
                vView13.bindGoods(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_15:
                // Type 15 entries are AdvertHomePageImageBean rather than MallGoodsBean, even
                // though they share the item_mall_image layout with type 1.
                AdvertHomePageImageBean model = (AdvertHomePageImageBean) items.get(i);
                CustomImageView img = (CustomImageView) superViewHolder.findView(ResourceIds.ViewIds.banner_image);
                LogUtil.Companion.d("==sort MALL_ITEM_TYPE_15:" + model.getImg());
                if (!TextUtils.isEmpty(model.getImg())) {
                    int imgWidth = (ScreenUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(ResourceIds.DimenIds.goods_list_margin)) / 2;
                    // FIT_XY is set before the load so the loaded image is scaled to fill the view
                    // in both directions, without keeping its aspect ratio. The width limit is the
                    // same half-screen value as in type 1.
                    img.setLoadedScaleType(ImageView.ScaleType.FIT_XY);
                    img.setImageMaxWidth(model.getImg(), imgWidth);
                }
                break;
            case MALL_ITEM_TYPE_16:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView16 vView16 = (ProductVView16) superViewHolder.findView(ResourceIds.ViewIds.product_v16);
                vView16.bindData(goodsBean, i);

                break;
            case MALL_ITEM_TYPE_17:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView17 vView17 = (ProductVView17) superViewHolder.findView(ResourceIds.ViewIds.product_v17);
                vView17.bindData(goodsBean, i);

                break;
            case MALL_ITEM_TYPE_18:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView18 vView18 = (ProductVView18) superViewHolder.findView(ResourceIds.ViewIds.product_v18);
                vView18.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_19:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView19 item19 = (ProductVView19) superViewHolder.findView(ResourceIds.ViewIds.product_v19);
                item19.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_20:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView21 item20 = (ProductVView21) superViewHolder.findView(ResourceIds.ViewIds.product_v21);
                item20.bindGoods(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_21:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView22 item21 = (ProductVView22) superViewHolder.findView(ResourceIds.ViewIds.product_v22);
                LogUtil.Companion.d("mallGoodsBean22ClickListener", itemClickListener);
                // With a listener the row is bound through bindDataWithListener. Without one it
                // falls back to bindData, so a null itemClickListener is never passed to the view.
                // Type 22 below follows the same rule.
                if (itemClickListener != null) {
                    item21.bindDataWithListener(goodsBean, isNewUser, itemClickListener);

                } else {
                    item21.bindData(goodsBean, isNewUser);

                }
                break;
            case MALL_ITEM_TYPE_22:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView23 item22 = (ProductVView23) superViewHolder.findView(ResourceIds.ViewIds.product_v23);
                if (itemClickListener != null) {
                    item22.bindDataWithListener(goodsBean, isNewUser, itemClickListener);

                } else {
                    item22.bindData(goodsBean, isNewUser);
                }
                break;
            case MALL_ITEM_TYPE_24:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView25 v25Banner = (ProductVView25) superViewHolder.findView(ResourceIds.ViewIds.product_v25);

                // Unlike most product rows, type 24 gets isNewUser and not the position.
                v25Banner.bindData(goodsBean, isNewUser);

                break;
            case MALL_ITEM_TYPE_23:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView24 item23 = (ProductVView24) superViewHolder.findView(ResourceIds.ViewIds.product_v24);
                item23.bindData(goodsBean, i);
                break;
            case MALL_ITEM_TYPE_48:
                goodsBean = (MallGoodsBean) items.get(i);
                ProductVView48 v48Banner = (ProductVView48) superViewHolder.findView(ResourceIds.ViewIds.product_v48);

                v48Banner.bindData(goodsBean, i);

                break;
            default:
                break;
        }
    }

    /**
     * Click handler for type-2 banner pages. If a bannerItemClickListener is registered, it
     * receives the click and the method returns at once. Otherwise the model is cast to
     * AdvertHomePageRelationResponseBean, a click event is sent with an empty JSON payload, and
     * BaseJumpUtil opens the target for that bean. Casting context to Activity requires the
     * adapter to have been built with an Activity; any other Context throws ClassCastException on
     * the first default click.
     */
    private void onBannerItemClick(XBanner banner, Object model, View view, int position) {
        if (bannerItemClickListener != null) {
            bannerItemClickListener.onItemClick(banner, model, view, position);
            // Returning here skips both the default statistics event and the navigation, so a
            // custom listener has to handle them itself if they are wanted.
            return;
        }
        AdvertHomePageRelationResponseBean b = (AdvertHomePageRelationResponseBean) model;
        JSONObject jsonObject = new JSONObject();
        StatisticsUtil.sendPageEvent((Activity) context, StatisticsUtil.TYPE_CLICK, "model_life", "shopping_entrance", jsonObject);
        BaseJumpUtil.INSTANCE.openUrl(context, view, b);
    }

    // 仅按首次加载图片的高度设置banner高度
    private static void applyBannerHeight(final int[] bannerHeight, XBanner xbanner, int imageWidth, int imageHeight) {
        // Only the first reported size is applied. The sentinel -1 is replaced by the reported
        // height, so every later report fails this test. Example: the first page reports 400 px
        // and the banner becomes 400 px tall; a later page reporting 380 px changes nothing.
        if (bannerHeight[0] == -1) {
            bannerHeight[0] = imageHeight;
            // Reuses the banner's current layout params and sets them back, so the new height
            // takes effect.
            ViewGroup.LayoutParams layoutParams = xbanner.getLayoutParams();
            layoutParams.height = imageHeight;
            xbanner.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills one banner page. xbanner is the banner captured in bindItem and is the one that gets
     * resized; banner is the instance XBanner passes to the callback. The size listener is
     * attached before the image load starts, so the size reported by this load reaches
     * applyBannerHeight. The width limit is half the screen less the list margin.
     * getDimensionPixelOffset truncates the margin to whole pixels, where getDimensionPixelSize in
     * bindItem rounds it.
     */
    private void bindAdvertItem(final int[] bannerHeight, XBanner xbanner, XBanner banner, Object model, View view, int position) {
        CustomImageView img = (CustomImageView) view.findViewById(ResourceIds.ViewIds.banner_image);
        img.setSizeChangeListener((imageWidth, imageHeight) ->
                applyBannerHeight(bannerHeight, xbanner, imageWidth, imageHeight));
        AdvertHomePageRelationResponseBean bannerBean = (AdvertHomePageRelationResponseBean) model;
        int imgWidth = (ScreenUtil.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(ResourceIds.DimenIds.goods_list_margin)) / 2;
        // An empty image string means no load is started for this page, so this page gives no size
        // report and cannot set the banner height.
        if (!TextUtils.isEmpty(bannerBean.getImg())) {
            img.setImageMaxWidth(bannerBean.getImg(), imgWidth);
        }
    }
}
