/*
 * Builds each page of a paged banner from a scene collection. A page shows one scene image and,
 * when the collection carries product info, a block with the product name, the current price and a
 * struck-through original price. Only the first entry of the scene image list is shown. Tapping it
 * passes that image bean to BaseJumpUtil to open its link.
 */
package com.evsazo.lwblibrary.banner.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.base.adapter.BasePVAdapter;
import com.evsazo.lwblibrary.bean.banner.MallSingleProductBean;
import com.evsazo.lwblibrary.bean.banner.ScenesImgListBean;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

import java.util.List;

public class SingleProductBBannerAdapter extends BasePVAdapter<MallSingleProductBean.ScenesCollectionBean> {

    @Override
    public View createItemView(ViewGroup container, MallSingleProductBean.ScenesCollectionBean farmingBannerBean, int position) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied. The page data is then read from dataList by position.
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.item_single_product_b_banner, null);
        MallSingleProductBean.ScenesCollectionBean mallBottomProductBean = dataList.get(position);
        CustomRoundImageView customRoundImageView = view.findViewById(ResourceIds.ViewIds.iv_scenes);//图片
        RelativeLayout relativeLayout = view.findViewById(ResourceIds.ViewIds.product_info_layout);
        TextView goodsNameTv = view.findViewById(ResourceIds.ViewIds.goods_name_tv);
        TextView priceTv = view.findViewById(ResourceIds.ViewIds.price_tv);
        TextView marketPriceTv = view.findViewById(ResourceIds.ViewIds.market_price_tv);

        MallSingleProductBean.ScenesCollectionBean.ProductInfoBean productInfo = mallBottomProductBean.getProductInfo();
        // Without product info the whole info block is hidden. An empty product name leaves the
        // name view's layout text in place.
        if(productInfo != null){
            if(!TextUtils.isEmpty(productInfo.getProductName())){
                goodsNameTv.setText(productInfo.getProductName());
            }
            // Prices are turned into strings by concatenation before formatting, so a price of
            // 12.5 reaches MoneyUtil.moneyPrice as "12.5". Only the original price gets the "¥"
            // prefix.
            priceTv.setText(MoneyUtil.moneyPrice(productInfo.getPrice()+""));
            marketPriceTv.setText("¥" + MoneyUtil.moneyPrice(productInfo.getOriginalPrice()+""));
            relativeLayout.setVisibility(View.VISIBLE);
        }else{
            relativeLayout.setVisibility(View.GONE);
        }

        // The strike-through flag is OR-ed onto the existing paint flags, keeping any others, and
        // is set even when the info block is hidden.
        marketPriceTv.setPaintFlags(marketPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // With a null or empty scene list, no image is loaded and no click listener is set.
        if(mallBottomProductBean.getScenesImgList() != null && !mallBottomProductBean.getScenesImgList().isEmpty()){
            ScenesImgListBean img = mallBottomProductBean.getScenesImgList().get(0);
            BitmapUtil.displayImage(img.getImg(),customRoundImageView,context);
            customRoundImageView.setOnClickListener(view1 -> openScenesUrl(img,view1));
        }
        return view;
    }

    public SingleProductBBannerAdapter(Context context, List<MallSingleProductBean.ScenesCollectionBean> listData) {
        super(context, listData);
    }


    private void openScenesUrl(ScenesImgListBean img, View view){
        BaseJumpUtil.INSTANCE.openUrl(context,view,img);
    }
}
