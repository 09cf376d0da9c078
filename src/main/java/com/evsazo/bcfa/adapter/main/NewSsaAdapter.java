/*
 * Builds pager pages in which each page shows up to three product cards taken from one inner list
 * of the outer list passed to the constructor. createItemView inflates a fresh page layout on
 * every call and fills card slots one, two and three from list elements 0, 1 and 2.
 * getItemPosition can force pages to be rebuilt while a pending counter is positive, and
 * destroyItem detaches each page view from the pager container.
 */
package com.evsazo.bcfa.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.home.NewAsslistBean;
import com.evsazo.lwblibrary.base.adapter.BasePVAdapter;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import java.util.List;

/**
 * 首页模块自定义adapter Banner展示 合集
 */
public class NewSsaAdapter extends BasePVAdapter<List<NewAsslistBean>> {
    /**
     * While above zero, each getItemPosition call uses up one unit and reports the page as
     * changed.
     */
    private int pendingRefreshCount = 0;

    public NewSsaAdapter(Context context, List<List<NewAsslistBean>> dataList) {
        super(context, dataList);
    }

    @Override
    public View createItemView(ViewGroup container, List<NewAsslistBean> list, final int position){
        // Inflated with a null parent, so the root's XML layout parameters are not applied at this
        // point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_listssa, null);
        final LinearLayout newssa_view = (LinearLayout) view.findViewById(R.id.newssa_view);
        final LinearLayout newssa_view1 = (LinearLayout) view.findViewById(R.id.newssa_view1);
        AppCompatImageView newssa_thumb1 = (AppCompatImageView) view.findViewById(R.id.newssa_thumb1);
        TextView newssa_title1 = (TextView) view.findViewById(R.id.newssa_title1);
        TextView newssa_content1 = (TextView) view.findViewById(R.id.newssa_content1);
        TextView newssa_price1 = (TextView) view.findViewById(R.id.newssa_price1);

        final LinearLayout newssa_view2 = (LinearLayout) view.findViewById(R.id.newssa_view2);
        AppCompatImageView newssa_thumb2 = (AppCompatImageView) view.findViewById(R.id.newssa_thumb2);
        TextView newssa_title2 = (TextView) view.findViewById(R.id.newssa_title2);
        TextView newssa_content2 = (TextView) view.findViewById(R.id.newssa_content2);
        TextView newssa_price2 = (TextView) view.findViewById(R.id.newssa_price2);

        final LinearLayout newssa_view3 = (LinearLayout) view.findViewById(R.id.newssa_view3);
        AppCompatImageView newssa_thumb3 = (AppCompatImageView) view.findViewById(R.id.newssa_thumb3);
        TextView newssa_title3 = (TextView) view.findViewById(R.id.newssa_title3);
        TextView newssa_content3 = (TextView) view.findViewById(R.id.newssa_content3);
        TextView newssa_price3 = (TextView) view.findViewById(R.id.newssa_price3);


        // The list argument is replaced by the page's own entry from dataList, so the value passed
        // in has no effect.
        list = dataList.get(position);
        // Elements past index 2 have no card slot and are skipped. A page with fewer than three
        // elements leaves the remaining slots with their layout defaults.
        for (int i = 0; i < list.size(); i++) {
            NewAsslistBean bean = list.get(i);
            if (i == 0) {
                if(!TextUtils.isEmpty(bean.getXpImg())){
                    BitmapUtil.displayImage(bean.getXpImg(),newssa_thumb1,context);
                }
                if(!TextUtils.isEmpty(bean.getName())){
                    newssa_title1.setText(bean.getName());
                }
                if(!TextUtils.isEmpty(bean.getXpDetail())){
                    newssa_content1.setText(bean.getXpDetail());
                }
                // getAssemble() must not return null here. A price of "39.9" shows as "¥39.9", and
                // an empty or null price shows the bare "¥" symbol.
                if(!TextUtils.isEmpty(bean.getAssemble().getPrice())){
                    newssa_price1.setText("¥"+bean.getAssemble().getPrice());
                }else{
                    newssa_price1.setText("¥");
                }

            }
            if (i == 1) {
                if(!TextUtils.isEmpty(bean.getXpImg())){
                    BitmapUtil.displayImage(bean.getXpImg(),newssa_thumb2,context);
                }
                if(!TextUtils.isEmpty(bean.getName())){
                    newssa_title2.setText(bean.getName());
                }
                if(!TextUtils.isEmpty(bean.getXpDetail())){
                    newssa_content2.setText(bean.getXpDetail());
                }
                // Same price rule as the first card: the symbol is always written, with the price
                // appended only when it is non-empty.
                if(!TextUtils.isEmpty(bean.getAssemble().getPrice())){
                    newssa_price2.setText("¥"+bean.getAssemble().getPrice());
                }else{
                    newssa_price2.setText("¥");
                }

            }
            if (i == 2) {
                if(!TextUtils.isEmpty(bean.getXpImg())){
                    BitmapUtil.displayImage(bean.getXpImg(),newssa_thumb3,context);
                }
                if(!TextUtils.isEmpty(bean.getName())){
                    newssa_title3.setText(bean.getName());
                }
                if(!TextUtils.isEmpty(bean.getXpDetail())){
                    newssa_content3.setText(bean.getXpDetail());
                }
                if(!TextUtils.isEmpty(bean.getAssemble().getPrice())){
                    newssa_price3.setText("¥"+bean.getAssemble().getPrice());
                }else{
                    newssa_price3.setText("¥");
                }
            }
        }
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // With pendingRefreshCount at 2, the next two calls return POSITION_NONE, making the pager
        // discard and recreate those pages. Later calls fall back to the base result.
        if(pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // Removes the page view that was added for this position.
       try {
           // An IndexOutOfBoundsException thrown during removal is caught and ignored, so
           // destroying a page never fails with that exception.
           container.removeView((View) object);
       }catch (IndexOutOfBoundsException e){ }
    }
}
