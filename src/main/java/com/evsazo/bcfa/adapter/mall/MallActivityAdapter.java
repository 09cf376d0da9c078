/*
 * Binds activity cards into a fixed item layout. Each card has a title, a subtitle, a main icon
 * and a preview of two products with image and price. bindItem reads one MallTopBean per position
 * and fills only the fields that have data.
 */
package com.evsazo.bcfa.adapter.mall;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.jiguang.imui.R;

import com.evsazo.bcfa.bean.mall.MallTopBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

public class MallActivityAdapter extends ListBaseAdapter<MallTopBean> {
    public MallActivityAdapter(Context context) {
        super(context);
    }
    @Override
    public int getLayoutIdForViewType(int viewType) {
        return com.evsazo.bcfa.R.layout.item_mall_activity;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        MallTopBean data = items.get(position);

        RelativeLayout parentView = (RelativeLayout) holder.findView(R.id.prent_view);

        TextView activity_title = (TextView) holder.findView(com.evsazo.bcfa.R.id.activity_title);//主标题
        AppCompatImageView activity_logo = (AppCompatImageView) holder.findView(com.evsazo.bcfa.R.id.activity_logo);//主图标
        TextView activity_desc = (TextView) holder.findView(com.evsazo.bcfa.R.id.activity_desc);//副标题

        AppCompatImageView item1_thumb = (AppCompatImageView) holder.findView(com.evsazo.bcfa.R.id.item1_thumb);//商品一图标
        TextView item1_value = (TextView) holder.findView(com.evsazo.bcfa.R.id.item1_value);//价格

        AppCompatImageView item2_thumb = (AppCompatImageView) holder.findView(com.evsazo.bcfa.R.id.item2_thumb);//商品二图标
        TextView item2_value = (TextView) holder.findView(com.evsazo.bcfa.R.id.item2_value);//价格

        // Empty or null titles, subtitles and image URLs skip their setters, so those views keep
        // whatever they showed before.
        if(!TextUtils.isEmpty(data.getTitle())){
            activity_title.setText(data.getTitle());
        }
        // A main URL equal to "1" is treated like an empty one, and no logo image is loaded.
        if(!TextUtils.isEmpty(data.getMainUrl()) && !data.getMainUrl().equals("1")){
            BitmapUtil.displayImage(data.getMainUrl(),activity_logo,context);
        }
        if(!TextUtils.isEmpty(data.getSubTitle())){
            activity_desc.setText(data.getSubTitle());
        }
        // getProducts() must be non-null, and every element must be a MallTopBean.ProductsBean or
        // reading it throws ClassCastException. Only the first two products are shown.
        for(int i=0;i< data.getProducts().size();i++){
            if(i ==0){
                if(!TextUtils.isEmpty(data.getProducts().get(i).getProductImg())){
                    BitmapUtil.displayImage(data.getProducts().get(i).getProductImg(),item1_thumb,context);
                }
                // A price of 25 shows as "25元". The price text is set even when no product image
                // is loaded.
                item1_value.setText(data.getProducts().get(i).getPrice()+"元");
            }
            // With only one product, the second slot's image and price are not touched and keep
            // their previous contents.
            if(i ==1){
                if(!TextUtils.isEmpty(data.getProducts().get(i).getProductImg())){
                    BitmapUtil.displayImage(data.getProducts().get(i).getProductImg(),item2_thumb,context);
                }
                item2_value.setText(data.getProducts().get(i).getPrice()+"元");
            }
        }
    }
}
