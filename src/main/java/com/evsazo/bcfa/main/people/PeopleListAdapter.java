/*
 * Binds each PeopleGoodsBean to an item_people_list row, made of five image views and three text
 * views that each take one bean value. Rows are recycled, so each view is cleared when its value
 * is empty. That way no earlier row's image or text stays visible. The items come from
 * ListBaseAdapter, which the activity fills through replaceAll.
 */
package com.evsazo.bcfa.main.people;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

public class PeopleListAdapter extends ListBaseAdapter<PeopleGoodsBean> {

    public PeopleListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int position) {
        return R.layout.item_people_list;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        PeopleGoodsBean bean = items.get(position);

        // Expects getGoods() to return an object for every item, since the thumbnail, title and
        // price are all read through it.
        AppCompatImageView thumb = holder.findView(R.id.people_goods_thumb);
        // Each image or text is set when its value is non-empty, and cleared otherwise.
        if (!TextUtils.isEmpty(bean.getGoods().getImage())) {
            BitmapUtil.displayImage(bean.getGoods().getImage(), thumb, context);
        } else {
            thumb.setImageDrawable(null);
        }

        AppCompatImageView logoImg = holder.findView(R.id.people_goods_logo);
        if (!TextUtils.isEmpty(bean.getLogoImage())) {
            BitmapUtil.displayImage(bean.getLogoImage(), logoImg, context);
        } else {
            logoImg.setImageDrawable(null);
        }

        AppCompatImageView tag1Img = holder.findView(R.id.people_goods_tag1);
        if (!TextUtils.isEmpty(bean.getTag1Image())) {
            BitmapUtil.displayImage(bean.getTag1Image(), tag1Img, context);
        } else {
            tag1Img.setImageDrawable(null);
        }

        AppCompatImageView tag2Img = holder.findView(R.id.people_goods_tag2);
        if (!TextUtils.isEmpty(bean.getTag2Image())) {
            BitmapUtil.displayImage(bean.getTag2Image(), tag2Img, context);
        } else {
            tag2Img.setImageDrawable(null);
        }

        AppCompatImageView btnImg = holder.findView(R.id.people_qg_btn);
        if (!TextUtils.isEmpty(bean.getButtonImage())) {
            // The button image goes through the GIF-capable loader with -1 as the extra argument,
            // the same way the activities call it.
            BitmapUtil.displayImageGifSTL(bean.getButtonImage(), btnImg,-1, context);
        } else {
            btnImg.setImageDrawable(null);
        }

        TextView goodsTitle = holder.findView(R.id.people_goods_title);
        if (!TextUtils.isEmpty(bean.getGoods().getTitle())) {
            goodsTitle.setText(bean.getGoods().getTitle());
        } else {
            goodsTitle.setText("");
        }

        TextView goodsPrice = holder.findView(R.id.people_goods_price);
        if (!TextUtils.isEmpty(bean.getGoods().getPrice())) {
            // setPaintFlags replaces the view's paint flags with strike-through alone. For
            // example, price "59" shows as "¥59", struck through.
            goodsPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsPrice.setText("¥" + bean.getGoods().getPrice());
        } else {
            goodsPrice.setText("");
        }

        TextView playNumText = holder.findView(R.id.people_play_num);
        // The sales-heat value is shown after a fixed prefix. For example, "120" is appended
        // directly to that prefix.
        if (!TextUtils.isEmpty(bean.getSaleHeat())) {
            playNumText.setText("销售热度" + bean.getSaleHeat());
        } else {
            playNumText.setText("");
        }
    }
}
