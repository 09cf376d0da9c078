/*
 * Binds MallGoodsBean products into a single layout, showing a thumbnail, the name, the current
 * price, a computed discount label and the struck-through original price.
 */
package com.evsazo.bcfa.adapter.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.product.MallGoodsBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.ViewExtKt;

public class MallLikeGoodsV2Adapter extends ListBaseAdapter<MallGoodsBean> {

    public boolean selectable = false;

    public MallLikeGoodsV2Adapter(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        MallGoodsBean bean = items.get(position);
        AppCompatImageView  discover_thumb = holder.findView(R.id.discover_thumb);
        TextView discover_title = holder.findView(R.id.discover_title);
        TextView price = holder.findView(cn.jiguang.imui.R.id.price);
        TextView old_price = holder.findView(R.id.old_price);
        TextView num_people = holder.findView(R.id.num_people);
        TextView zhekou = holder.findView(R.id.zhekou);

        // A non-empty image URL is passed through ViewExtKt.resize with an empty second argument
        // before loading; an empty URL skips the load.
        if(!TextUtils.isEmpty(bean.getProductImg())){
            BitmapUtil.displayImage(ViewExtKt.resize(bean.getProductImg(), ""), discover_thumb, context);
        }
        if(!TextUtils.isEmpty(bean.getProductName())){
            discover_title.setText(bean.getProductName());
            discover_title.setVisibility(View.VISIBLE);
        }else{
            discover_title.setVisibility(View.GONE);
        }
        // Prices are strings. When both are present, each must parse as a float, or
        // Float.parseFloat throws NumberFormatException.
        if(!TextUtils.isEmpty(bean.getPrice())){
            if(!TextUtils.isEmpty(bean.getOriginalPrice())){
                // The discount is price divided by original price, times ten. For example, 45 / 60
                // × 10 = 7.5, which is formatted with the pattern #.# and suffixed with 折 to give
                // 7.5折.
                float discount = ((Float.parseFloat(bean.getPrice())*1.0f)/(Float.parseFloat(bean.getOriginalPrice())*1.0f))*10;
                String zhekouStr = MoneyUtil.floatTomoney(discount, "#.#")+"折";
                zhekou.setText(zhekouStr);
            }
            price.setText(bean.getPrice());
        }
        // This block runs only when a current price exists. It writes the original price with a ¥
        // prefix, and setFlags replaces the paint's flags with exactly strike-through plus
        // anti-aliasing.
        if(!TextUtils.isEmpty(bean.getPrice())){
            old_price.setText("¥"+bean.getOriginalPrice());
            old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_mall_like_goods_v2;
    }

    /**
     * Each row's view type equals its position; the single layout is returned whatever the value.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
