/*
 * Binds GlobalGoodsBean items into product rows. ListBaseAdapter provides the items and context,
 * and bindItem fills the image, the optional brand strip and title, the price and the
 * struck-through original price. Each field has an explicit empty case, so recycled rows never
 * carry over an earlier product's image, brand or title.
 */
package com.evsazo.bcfa.mall.global;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.mall.GlobalGoodsBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class GlobalGoodsAdapter extends ListBaseAdapter<GlobalGoodsBean> {

    /**
     * Returns the same layout whatever the view type.
     */
    @Override
    public int getLayoutIdForViewType(int i) {
        return R.layout.item_mall_global_goods;
    }

    public GlobalGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        GlobalGoodsBean item = items.get(position);
        AppCompatImageView discoverIV = holder.findView(R.id.discover_thumb);
        MediumBoldTextView discoverTitle = holder.findView(R.id.discover_title);
        TextView price = holder.findView(R.id.price);
        TextView oldPrice = holder.findView(R.id.old_price);
        LinearLayout brand_view = holder.findView(R.id.brand_view);
        CircleImageView brand_icon = holder.findView(R.id.brand_icon);
        TextView chainName = holder.findView(R.id.chain_name);
        // Without an image URL the drawable is set to null, so a recycled row does not keep its
        // old picture.
        if (!TextUtils.isEmpty(item.getProductImg())){
            BitmapUtil.displayImage(ViewExtKt.resize(item.getProductImg(),""),discoverIV,context);
        }else {
            discoverIV.setImageDrawable(null);
        }
        // The chain name alone decides whether the brand strip shows; the flag image is then
        // loaded without a separate empty check.
        if (!TextUtils.isEmpty(item.getChinaName())){
            chainName.setText(item.getChinaName());
            BitmapUtil.displayImage(item.getSmallFlagImg(),brand_icon,context);
            brand_view.setVisibility(View.VISIBLE);
        }else {
            brand_view.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getProductName())){
            discoverTitle.setText(item.getProductName());
            discoverTitle.setVisibility(View.VISIBLE);
        }else {
            discoverTitle.setVisibility(View.GONE);
        }

        // String concatenation turns the price into text, with no currency sign, unlike the
        // ¥-prefixed original price.
        price.setText(""+item.getPrice());

        oldPrice.setText("¥"+item.getOriginalPrice());
        // setFlags overwrites all paint flags, leaving only strike-through and anti-aliasing, so
        // running it on every bind is harmless.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

}
