/*
 * Renders a mixed mall goods list in which each BaseMallGoodsBean picks its own row style through
 * getViewType(). getItemViewType returns that value when it equals one of the twenty non-common
 * constants below, and TYPE_COMMON otherwise. getLayoutIdForViewType turns the resulting type into
 * a layout. bindItem then finds the product view that layout holds and hands it the bean, cast to
 * the subclass that type expects. The three methods share only these constants and the inherited
 * items list, so a new row style needs its constant added to all three in step.
 */
package com.evsazo.bcfa.adapter.mall;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.product.BaseMallGoodsBean;
import com.evsazo.lwblibrary.bean.product.GoodsBannerBean;
import com.evsazo.lwblibrary.bean.product.GoodsVideoBannerBean;
import com.evsazo.lwblibrary.bean.product.MallGoodsBean;
import com.evsazo.lwblibrary.product.view.ProductHView1;
import com.evsazo.lwblibrary.product.view.ProductHView10;
import com.evsazo.lwblibrary.product.view.ProductHView11;
import com.evsazo.lwblibrary.product.view.ProductHView113;
import com.evsazo.lwblibrary.product.view.ProductHView115;
import com.evsazo.lwblibrary.product.view.ProductHView13;
import com.evsazo.lwblibrary.product.view.ProductHView14;
import com.evsazo.lwblibrary.product.view.ProductHView2;
import com.evsazo.lwblibrary.product.view.ProductHView25;
import com.evsazo.lwblibrary.product.view.ProductHView3;
import com.evsazo.lwblibrary.product.view.ProductHView4;
import com.evsazo.lwblibrary.product.view.ProductHView47;
import com.evsazo.lwblibrary.product.view.ProductHView5;
import com.evsazo.lwblibrary.product.view.ProductHView6;
import com.evsazo.lwblibrary.product.view.ProductHView7;
import com.evsazo.lwblibrary.product.view.ProductHView8;
import com.evsazo.lwblibrary.product.view.ProductHView9;
import com.evsazo.lwblibrary.product.view.ProductSearchHView;
import com.evsazo.lwblibrary.utils.LogUtil;

public class MallBTGoodsAdapter extends ListBaseAdapter<BaseMallGoodsBean> {

    /**
     * Each value is compared directly with a bean's getViewType(), so these numbers must match
     * what the beans carry. All values are distinct, so at most one branch of the chain in
     * getItemViewType can match.
     */
    public static final int TYPE_COMMON = 0;//通用UI
    public static final int TYPE_BANNER1 = 1;
    public static final int TYPE_BANNER2 = 2;
    public static final int TYPE_TEMAI = 5;
    public static final int TYPE_BUTIE = 6;
    public static final int TYPE_MEMBER = 7;
    public static final int TYPE_QE = 9;
    public static final int TYPE_INTEGRAL = 8;
    public static final int TYPE_HF = 10;
    public static final int TYPE_INTEGRAL2 = 11;
    public static final int TYPE_H_1 = 13;
    public static final int TYPE_H_0 = 12;
    public static final int TYPE_NEWER = 14;

    /**
     * Beans of type 4 use the item_mall_goods_h_view1 layout and are bound to a ProductHView4
     * found by R.id.product_h_view4.
     */
    public static final int TYPE_H_VIEW1 = 4;

    /**
     * TYPE_BANNER and TYPE_BANNER_ALT both bind a ProductHView113 but use different layouts and
     * view IDs, and TYPE_BANNER3 is the only type backed by a video banner bean.
     */
    public static final int TYPE_H_2 = 116;
    public static final int TYPE_BANNER = 113;
    public static final int TYPE_SEARCH = 101;
    public static final int TYPE_BANNER_ALT = 114;
    public static final int TYPE_BANNER3 = 115;
    /**
     * Like every type here, these two must also appear in getItemViewType, or their beans render
     * as common rows.
     */
    public static final int TYPE_ONE_YUAN = 47;
    public static final int TYPE_GOOD_PRICE = 25;

    /**
     * Tag for the debug lines logged while binding.
     */
    private String logTag = "MallBTGoodsAdapter";

    public MallBTGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Re-derives the view type from the item at position, finds the product view by the ID its
     * layout declares and passes the item on. Each cast is a precondition on the data. A bean of
     * type TYPE_BANNER or TYPE_BANNER_ALT must be a GoodsBannerBean, and one of type TYPE_BANNER3
     * must be a GoodsVideoBannerBean. Every other type, including unrecognized ones that fall to
     * TYPE_COMMON, must be a MallGoodsBean, or the cast throws ClassCastException.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(SuperViewHolder holder, final int position) {
        LogUtil.Companion.d(logTag,"onBindItemHolder ViewType:" + getItemViewType(position)+"/po:"+position);
        switch (getItemViewType(position)) {
            // No data is passed to any view for the two plain banner types; their rows come only
            // from their layouts.
            case TYPE_BANNER1:
                break;
            case TYPE_BANNER2:
                break;
            case TYPE_H_VIEW1:
                MallGoodsBean productBean = (MallGoodsBean) items.get(position);
                ProductHView4 product_h_view = holder.findView(R.id.product_h_view4);
                product_h_view.setProductBean(productBean);
                break;
            // Reached for type 0 and for any unrecognized type. For example, type 3 becomes
            // TYPE_COMMON, uses item_mall_goods_h_common and binds ProductHView1. This is the one
            // case that also hands the adapter position to the view, through bindData instead of
            // setProductBean.
            case TYPE_COMMON:
                MallGoodsBean productBean11 = (MallGoodsBean)items.get(position);
                ProductHView1 product_h_view11 = holder.findView(R.id.product_h_view1);
                product_h_view11.bindData(productBean11, position);
                break;
            // View IDs do not follow the constant values. Type 5 binds a ProductHView2 found by
            // R.id.product_h_view6, so a layout and its case here must be edited together.
            case TYPE_TEMAI:
                MallGoodsBean product2 = (MallGoodsBean)items.get(position);
                ProductHView2 product_h_view2 = holder.findView(R.id.product_h_view6);
                product_h_view2.setProductBean(product2);
                break;
            case TYPE_BUTIE:
                MallGoodsBean product3 = (MallGoodsBean)items.get(position);
                ProductHView3 product_h_view3 = holder.findView(R.id.product_h_view5);
                product_h_view3.setProductBean(product3);
                break;
            case TYPE_MEMBER:
                MallGoodsBean product4 = (MallGoodsBean)items.get(position);
                ProductHView5 product_h_view4 = holder.findView(R.id.product_h_view7);
                product_h_view4.setProductBean(product4);
                break;
            case TYPE_INTEGRAL:
                MallGoodsBean product5 = (MallGoodsBean)items.get(position);
                ProductHView6 product_h_view5 = holder.findView(R.id.product_h_view8);
                product_h_view5.setProductBean(product5);
                break;
            case TYPE_QE:
                MallGoodsBean product6 = (MallGoodsBean)items.get(position);
                ProductHView7 product_h_view6 = holder.findView(R.id.product_h_view9);
                product_h_view6.setProductBean(product6);
                break;
            case TYPE_HF:
                MallGoodsBean product7 = (MallGoodsBean)items.get(position);
                ProductHView8 product_h_view7 = holder.findView(R.id.product_h_view10);
                product_h_view7.setProductBean(product7);
                break;
            case TYPE_INTEGRAL2:
                MallGoodsBean product8 = (MallGoodsBean)items.get(position);
                ProductHView9 product_h_view8 = holder.findView(R.id.product_h_view11);
                product_h_view8.setProductBean(product8);
                break;
            case TYPE_H_0:
                MallGoodsBean product9 = (MallGoodsBean)items.get(position);
                ProductHView10 product_h_view10 = holder.findView(R.id.product_h_view12);
                product_h_view10.setProductBean(product9);
                break;
            case TYPE_H_1:
                MallGoodsBean product10 = (MallGoodsBean)items.get(position);
                ProductHView13 product_h_view13 = holder.findView(R.id.product_h_view13);
                product_h_view13.setProductBean(product10);
                break;
            // The type value 116 matches the ID product_h_view116, but the view class is
            // ProductHView11.
            case TYPE_H_2:
                MallGoodsBean product_h = (MallGoodsBean)items.get(position);
                ProductHView11 product_h_view116 = holder.findView(R.id.product_h_view116);
                product_h_view116.setProductBean(product_h);
                break;
            case TYPE_NEWER:
                MallGoodsBean productnewer = (MallGoodsBean)items.get(position);
                ProductHView14 product_h_view14 = holder.findView(R.id.product_h_view14);
                product_h_view14.setProductBean(productnewer);
                break;
            case TYPE_ONE_YUAN:
                MallGoodsBean product_h47 = (MallGoodsBean)items.get(position);
                ProductHView47 product_h_view47 = holder.findView(R.id.product_h_view47);
                product_h_view47.setProductBean(product_h47);
                break;
            case TYPE_GOOD_PRICE:
                MallGoodsBean product_h25 = (MallGoodsBean)items.get(position);
                ProductHView25 product_h_view25 = holder.findView(R.id.product_h_view25);
                product_h_view25.setProductBean(product_h25);
                break;
            // Shares the ProductHView113 class and the GoodsBannerBean cast with TYPE_BANNER_ALT,
            // but looks up product_h_view113, which only the item_mall_goods_h_banner layout is
            // expected to hold.
            case TYPE_BANNER:
                GoodsBannerBean bannerbean = (GoodsBannerBean)items.get(position);
                ProductHView113 product_h_view113 = holder.findView(R.id.product_h_view113);
                product_h_view113.setProductBean(bannerbean);
                break;
            // The only case that expects a GoodsVideoBannerBean.
            case TYPE_BANNER3:
                GoodsVideoBannerBean bannerVideobean = (GoodsVideoBannerBean)items.get(position);
                ProductHView115 product_h_view115 = holder.findView(R.id.product_h_view115);
                product_h_view115.setProductBean(bannerVideobean);
                break;
            // Uses the same view class as TYPE_BANNER, found under product_h_view114 in the
            // item_mall_goods_h_banner2 layout.
            case TYPE_BANNER_ALT:
                LogUtil.Companion.d(logTag,"position:"+position);
                GoodsBannerBean altBannerbean = (GoodsBannerBean)items.get(position);
                ProductHView113 product_h_view114 = holder.findView(R.id.product_h_view114);
                product_h_view114.setProductBean(altBannerbean);
                break;
            // Search rows still carry a plain MallGoodsBean and are shown by a ProductSearchHView.
            case TYPE_SEARCH:
                MallGoodsBean search = (MallGoodsBean)items.get(position);
                ProductSearchHView product_searc_h_view = holder.findView(R.id.product_h_view101);
                product_searc_h_view.setProductBean(search);
                break;
        }
    }

    /**
     * Passes the bean's own type through when it is one of the listed constants. Anything else
     * becomes TYPE_COMMON, so a type missing from this chain renders as a common row even if the
     * other two methods handle it. For example, 116 fails every earlier test and matches TYPE_H_2
     * last, while 3 matches nothing and yields 0. Every branch reads items.get(position) again, so
     * position must index an existing item.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getViewType() == TYPE_BANNER1) {
            return TYPE_BANNER1;
        } else if (items.get(position).getViewType() == TYPE_BANNER2) {
            return TYPE_BANNER2;
        } else if (items.get(position).getViewType() == TYPE_H_VIEW1) {
            return TYPE_H_VIEW1;
        } else if (items.get(position).getViewType() == TYPE_TEMAI) {
            return TYPE_TEMAI;
        } else if (items.get(position).getViewType() == TYPE_BUTIE) {
            return TYPE_BUTIE;
        } else if (items.get(position).getViewType() == TYPE_MEMBER) {
            return TYPE_MEMBER;
        } else if (items.get(position).getViewType() == TYPE_INTEGRAL) {
            return TYPE_INTEGRAL;
        } else if (items.get(position).getViewType() == TYPE_QE) {
            return TYPE_QE;
        } else if (items.get(position).getViewType() == TYPE_HF) {
            return TYPE_HF;
        } else if (items.get(position).getViewType() == TYPE_INTEGRAL2) {
            return TYPE_INTEGRAL2;
        } else if (items.get(position).getViewType() == TYPE_H_0) {
            return TYPE_H_0;
        } else if (items.get(position).getViewType() == TYPE_H_1) {
            return TYPE_H_1;
        } else if (items.get(position).getViewType() == TYPE_NEWER) {
            return TYPE_NEWER;
        } else if (items.get(position).getViewType() == TYPE_GOOD_PRICE) {
            return TYPE_GOOD_PRICE;
        } else if (items.get(position).getViewType() == TYPE_ONE_YUAN) {
            return TYPE_ONE_YUAN;
        } else if (items.get(position).getViewType() == TYPE_BANNER) {
            return TYPE_BANNER;
        } else if (items.get(position).getViewType() == TYPE_BANNER3) {
            return TYPE_BANNER3;
        } else if (items.get(position).getViewType() == TYPE_BANNER_ALT) {
            return TYPE_BANNER_ALT;
        }else if (items.get(position).getViewType() == TYPE_SEARCH) {
            return TYPE_SEARCH;
        } else if (items.get(position).getViewType() == TYPE_H_2) {
            return TYPE_H_2;
        } else {
            return TYPE_COMMON;
        }
    }

    /**
     * Maps a type from getItemViewType to its row layout. The only unlisted value getItemViewType
     * returns is TYPE_COMMON, which falls through to item_mall_goods_h_common. TYPE_BANNER_ALT
     * uses item_mall_goods_h_banner2, not TYPE_BANNER2's item_mall_banner2.
     */
    @Override
    public int getLayoutIdForViewType(int viewType) {
        if (viewType == TYPE_BANNER1) {
            return R.layout.item_mall_banner1;
        } else if (viewType == TYPE_BANNER2) {
            return R.layout.item_mall_banner2;
        } else if (viewType == TYPE_H_VIEW1) {
            return R.layout.item_mall_goods_h_view1;
        } else if (viewType == TYPE_TEMAI) {
            return R.layout.item_mall_goods_h_temai;
        } else if (viewType == TYPE_BUTIE) {
            return R.layout.item_mall_goods_h_butie;
        } else if (viewType == TYPE_MEMBER) {
            return R.layout.item_mall_goods_h_member;
        } else if (viewType == TYPE_INTEGRAL) {
            return R.layout.item_mall_goods_h_integral;
        } else if (viewType == TYPE_QE) {
            return R.layout.item_mall_goods_qe;
        } else if (viewType == TYPE_HF) {
            return R.layout.item_mall_goods_h_hf;
        } else if (viewType == TYPE_INTEGRAL2) {
            return R.layout.item_mall_goods_h_integral2;
        } else if (viewType == TYPE_H_0) {
            return R.layout.item_mall_goods_h_0;
        } else if (viewType == TYPE_H_1) {
            return R.layout.item_mall_goods_h_1;
        } else if (viewType == TYPE_H_2) {
            return R.layout.item_mall_goods_h_2;
        } else if (viewType == TYPE_NEWER) {
            return R.layout.item_mall_goods_h_newer;
        } else if (viewType == TYPE_GOOD_PRICE) {
            return R.layout.item_mall_goods_h_good_price;
        } else if (viewType == TYPE_ONE_YUAN) {
            return R.layout.item_mall_goods_h_1_yuan;
        } else if (viewType == TYPE_BANNER) {
            return R.layout.item_mall_goods_h_banner;
        } else if (viewType == TYPE_BANNER3) {
            return R.layout.item_mall_goods_h_banner3;
        } else if(viewType == TYPE_BANNER_ALT){
            return  R.layout.item_mall_goods_h_banner2;
        } else if(viewType == TYPE_SEARCH){
            return  R.layout.item_mall_goods_h_search;
        }  else {
            return R.layout.item_mall_goods_h_common;
        }

    }
}
