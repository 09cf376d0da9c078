/*
 * Binds MallGoodsBean rows to the item_mall_u_goods layout and picks the price, label and tag
 * views to show from the bean's module type. setModuleTypeOverride can force every row to render
 * as type 20 or type 2, and it rebinds the list. bindItem first resets the shared views to a
 * default state, then one switch case changes what that type needs. Prices are formatted with
 * MoneyUtil.moneyPrice, and "0" stands in for an empty price in the cash-price cases.
 */
package com.evsazo.bcfa.adapter.production;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.bean.product.MallGoodsBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

public class UGoodsAdapter extends ListBaseAdapter<MallGoodsBean> {

    /**
     * -1 means no override. Only 20 and 2 are applied in bindItem; any other value is stored, but
     * each row keeps its own module type.
     */
    private int moduleTypeOverride = -1;

    public boolean multiSelect = false;

    public UGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Each position is its own view type; getLayoutIdForViewType returns the same layout for all
     * of them.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged rebinds the rows so the new override takes effect at once.
     */
    public void setModuleTypeOverride(int moduleType) {
        this.moduleTypeOverride = moduleType;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return com.evsazo.bcfa.R.layout.item_mall_u_goods;
    }

    @Override
    public void bindItem(SuperViewHolder holder, final int position) {
        final MallGoodsBean bean = items.get(position);

        CustomRoundImageView thumb = holder.findView(R.id.thumb);
        TextView title = holder.findView(com.evsazo.bcfa.R.id.title);
        TextView newPriceFlag = holder.findView(com.evsazo.bcfa.R.id.new_price_flag);
        TextView priceFlag = holder.findView(com.evsazo.bcfa.R.id.price_flag);
        TextView price = holder.findView(R.id.price);
        TextView oPrice = holder.findView(com.evsazo.bcfa.R.id.o_price);
        TextView memberPrice = holder.findView(com.evsazo.bcfa.R.id.member_price);
        LinearLayout tags = holder.findView(com.evsazo.bcfa.R.id.tags);
        TextView label = holder.findView(R.id.label);
        TextView value = holder.findView(com.evsazo.bcfa.R.id.value);
        LinearLayout tagView = holder.findView(com.evsazo.bcfa.R.id.tag_view);
        LinearLayout priceView = holder.findView(R.id.price_view);
        LinearLayout integralView = holder.findView(com.evsazo.bcfa.R.id.integral_view);
        TextView integralPrice = holder.findView(com.evsazo.bcfa.R.id.integral_price);

        // The product image goes through ViewExtKt.resize and is shown center-cropped; an empty
        // image URL leaves the thumb as it was.
        if(!TextUtils.isEmpty(bean.getProductImg())){
            String img = ViewExtKt.resize(bean.getProductImg(),"");
            thumb.setLoadedScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setImage(img);
        }

        if(!TextUtils.isEmpty(bean.getProductName()) ){
            title.setText(bean.getProductName());
            title.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
        }

        // These defaults are reset on every bind because the cases below change only some views.
        // Without them, a row bound as type 2 (price hidden, integral shown) or type 3 (tags
        // shown) would keep that state when bound again as another type.
        label.setVisibility(View.VISIBLE);
        priceView.setVisibility(View.VISIBLE);
        integralView.setVisibility(View.GONE);
        newPriceFlag.setVisibility(View.GONE);
        tags.setVisibility(View.GONE);
        int moduleType = bean.getModuleType();
        // Example: with the override at 20, a bean of type 3 renders as type 20; with the override
        // at 5 it still renders as type 3.
        if (moduleTypeOverride == 20 || moduleTypeOverride == 2) {
            moduleType = moduleTypeOverride;
        }
        switch (moduleType){
            case 1://会员
                if(!TextUtils.isEmpty(bean.getPrice()) ){
                    price.setText(""+MoneyUtil.moneyPrice(bean.getPrice()));
                }else{
                    price.setText("0");
                }
                priceFlag.setText("¥");
                label.setText("会员价");
                // A shelves id that is non-empty and not "0" selects the shelves price for the
                // value; otherwise the module price is turned into a string with String.valueOf
                // and then formatted.
                if (!TextUtils.isEmpty(bean.getShelvesId()) && !bean.getShelvesId().equals("0")) {
                    value.setText("¥" + MoneyUtil.moneyPrice(bean.getShelvesPrice()));
                } else {
                    value.setText("¥" + MoneyUtil.moneyPrice(String.valueOf(bean.getModulePrice())));
                }
                tagView.setVisibility(View.VISIBLE);
                break;
            case 20:
                priceFlag.setText("¥");
                // Type 20 is the only case that shows newPriceFlag. If modulePrice is null, the
                // concatenated value reads "null" plus the suffix, but the tag view holding it is
                // then hidden.
                newPriceFlag.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bean.getPrice()) ){
                    price.setText(""+MoneyUtil.moneyPrice(bean.getPrice()));
                }else{
                    price.setText("0");
                }
                label.setText("已享");
                value.setText(bean.getModulePrice()+"折");
                if(bean.getModulePrice() != null){
                    tagView.setVisibility(View.VISIBLE);
                }else{
                    tagView.setVisibility(View.GONE);
                }
                break;
            case 2://积分
                // Type 2 swaps the cash price view for the integral view and hides the label and
                // the tag view.
                label.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
                integralView.setVisibility(View.VISIBLE);
                // The shelves price wins when a shelves id is set; otherwise the bean's price is
                // used only when activityMax is non-null. With neither, integralPrice is not
                // touched and the tag view turns INVISIBLE, so it still takes its space.
                if (!TextUtils.isEmpty(bean.getShelvesId()) && !bean.getShelvesId().equals("0")) {
                    integralPrice.setText(MoneyUtil.moneyPrice(bean.getShelvesPrice()));
                } else if(bean.getActivityMax() != null){
                    // On this path an empty price shows "0".
                    if(!TextUtils.isEmpty(bean.getPrice())){
                        integralPrice.setText(MoneyUtil.moneyPrice(bean.getPrice()));
                    }else{
                        integralPrice.setText("0");
                    }
                }else{
                    tagView.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                // Type 3 shows the same formatted price in both price and memberPrice.
                if(!TextUtils.isEmpty(bean.getPrice()) ){
                    price.setText(""+ MoneyUtil.moneyPrice(bean.getPrice()));
                    memberPrice.setText(MoneyUtil.moneyPrice(bean.getPrice()));
                }else{
                    price.setText("0");
                    memberPrice.setText("0");
                }
                oPrice.setText("¥"+MoneyUtil.moneyPrice(bean.getOriginalPrice()));
                // setFlags replaces all paint flags, so the original price is drawn with only
                // strike-through and anti-aliasing.
                oPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                priceFlag.setText("¥");
                label.setText("返");
                tagView.setVisibility(View.GONE);
                // Type 3 shows the tags row in place of the tag view.
                tags.setVisibility(View.VISIBLE);
                break;
            case 4:
                if(!TextUtils.isEmpty(bean.getPrice()) ){
                    price.setText(""+MoneyUtil.moneyPrice(bean.getPrice()));
                }else{
                    price.setText("0");
                }
                priceFlag.setText("¥");
                label.setText("已补");
                // Types 4 and 8 show the module price as a formatted amount with a suffix. Types
                // 5, 6, 17, 20 and the default show it raw with a different suffix.
                value.setText(MoneyUtil.moneyPrice(String.valueOf(bean.getModulePrice()))+"元");
                tagView.setVisibility(View.VISIBLE);
                break;
            case 5:
            case 6:
                priceFlag.setText("¥");
                if(!TextUtils.isEmpty(bean.getPrice()) ){
                    price.setText(""+MoneyUtil.moneyPrice(bean.getPrice()));
                }else{
                    price.setText("0");
                }
                label.setText("已享");
                value.setText(bean.getModulePrice()+"折");
                // Unlike types 17, 20 and the default, types 5 and 6 show the tag view even when
                // modulePrice is null.
                tagView.setVisibility(View.VISIBLE);
                break;
            case 8:
                // Type 8 reads shelvesPrice, not price, for the main price.
                if(!TextUtils.isEmpty(bean.getShelvesPrice()) ){
                    price.setText(""+MoneyUtil.moneyPrice(bean.getShelvesPrice()));
                }else{
                    price.setText("0");
                }
                priceFlag.setText("¥");
                label.setText("积分可抵");
                value.setText(MoneyUtil.moneyPrice(String.valueOf(bean.getModulePrice()))+"元");
                tagView.setVisibility(View.VISIBLE);
                break;
            case 17://试用
                if(!TextUtils.isEmpty(bean.getPrice()) ){
                    price.setText(""+MoneyUtil.moneyPrice(bean.getPrice()));
                }else{
                    price.setText("0");
                }
                // Type 17 puts extra text before the currency sign in the price flag.
                priceFlag.setText("试用价¥");
                value.setText(bean.getModulePrice()+"折");
                label.setText("已享");
                value.setText(bean.getModulePrice()+"折");
                if(bean.getModulePrice() != null){
                    tagView.setVisibility(View.VISIBLE);
                }else{
                    tagView.setVisibility(View.GONE);
                }
                break;
            // Any unlisted type, including 0 or negative values, renders like type 20 but without
            // newPriceFlag.
            default:
                if(!TextUtils.isEmpty(bean.getPrice()) ){
                    price.setText(""+MoneyUtil.moneyPrice(bean.getPrice()));
                }else{
                    price.setText("0");
                }
                priceFlag.setText("¥");
                label.setText("已享");
                value.setText(bean.getModulePrice()+"折");
                if(bean.getModulePrice() != null){
                    tagView.setVisibility(View.VISIBLE);
                }else{
                    tagView.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void handlePriceUpdate(String label, String value) {
    }
}
