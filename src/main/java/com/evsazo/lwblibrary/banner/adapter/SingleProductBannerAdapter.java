/*
 * Builds each page of a paged banner from a scene collection. A page shows a scene image and a
 * description image. When product info exists, it also shows the product name with its current
 * price and a struck-through original price prefixed with "¥". Only the first entry of each image
 * list is used. Each image view gets a click listener that hands its own image bean to
 * BaseJumpUtil to open its link. Page data comes from dataList by position.
 */
package com.evsazo.lwblibrary.banner.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.base.adapter.BasePVAdapter;
import com.evsazo.lwblibrary.bean.banner.DescImgListBean;
import com.evsazo.lwblibrary.bean.banner.MallSingleProductBean;
import com.evsazo.lwblibrary.bean.banner.ScenesImgListBean;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

import java.util.List;

public class SingleProductBannerAdapter extends BasePVAdapter<MallSingleProductBean.ScenesCollectionBean> {

    @Override
    public View createItemView(ViewGroup container, MallSingleProductBean.ScenesCollectionBean farmingBannerBean, int position) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.item_single_product_banner, null);
        MallSingleProductBean.ScenesCollectionBean mallBottomProductBean = dataList.get(position);
        CustomRoundImageView customRoundImageView = view.findViewById(ResourceIds.ViewIds.iv_scenes);//图片
        AppCompatImageView imageView = view.findViewById(ResourceIds.ViewIds.iv_desc);
        LinearLayout linearSuipian = view.findViewById(ResourceIds.ViewIds.product_info_layout);
        TextView goodsNameTv = view.findViewById(ResourceIds.ViewIds.goods_name_tv);
        TextView priceTv = view.findViewById(ResourceIds.ViewIds.price_tv);
        TextView marketPriceTv = view.findViewById(ResourceIds.ViewIds.market_price_tv);

        MallSingleProductBean.ScenesCollectionBean.ProductInfoBean productInfo = mallBottomProductBean.getProductInfo();
        // Missing product info hides the whole info block. An empty product name leaves the name
        // view's layout text in place.
        if(productInfo != null){
            if(!TextUtils.isEmpty(productInfo.getProductName())){
                goodsNameTv.setText(productInfo.getProductName());
            }

            // The price is converted to a string by concatenation before formatting: a price of
            // 12.5 reaches MoneyUtil.moneyPrice as "12.5". Unlike the original price, the current
            // price gets no "¥" prefix here.
            priceTv.setText(MoneyUtil.moneyPrice(productInfo.getPrice()+""));
            marketPriceTv.setText("¥" + MoneyUtil.moneyPrice(productInfo.getOriginalPrice()+""));
            linearSuipian.setVisibility(View.VISIBLE);
        }else{
            linearSuipian.setVisibility(View.GONE);
        }

        // OR-ing keeps the view's other paint flags. The strike-through is set even when the info
        // block is hidden.
        marketPriceTv.setPaintFlags(marketPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The two image lists are checked separately. A null or empty list leaves its image
        // unloaded and unclickable, while the other image still works.
        if(mallBottomProductBean.getDescImgList() != null && !mallBottomProductBean.getDescImgList().isEmpty()){
            DescImgListBean img = mallBottomProductBean.getDescImgList().get(0);
            BitmapUtil.displayImage(img.getImg(),imageView,context);
            // The lambda captures the bean read just above, so a tap opens the link of this page's
            // first description image.
            imageView.setOnClickListener(view1 -> openDescUrl(img,view1));
        }


        if(mallBottomProductBean.getScenesImgList() != null && !mallBottomProductBean.getScenesImgList().isEmpty()){
            ScenesImgListBean img = mallBottomProductBean.getScenesImgList().get(0);
            BitmapUtil.displayImage(img.getImg(),customRoundImageView,context);
            customRoundImageView.setOnClickListener(view1 -> openScenesUrl(img,view1));
        }
        return view;
    }

    public SingleProductBannerAdapter(Context context, List<MallSingleProductBean.ScenesCollectionBean> listData) {
        super(context, listData);
    }


    private void openScenesUrl(ScenesImgListBean img, View view){
        BaseJumpUtil.INSTANCE.openUrl(context,view,img);
    }


    /**
     * Forwards a description image bean to BaseJumpUtil.openUrl, the same way openScenesUrl does
     * for scene images.
     */
    private void openDescUrl(DescImgListBean img, View view){
        BaseJumpUtil.INSTANCE.openUrl(context,view,img);
    }
}
