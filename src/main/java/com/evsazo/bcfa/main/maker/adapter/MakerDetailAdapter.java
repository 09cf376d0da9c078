/*
 * Binds ShoppingGoodsBean items to rows of item_maker_list_detail, filling an icon, title,
 * content, price and sold count. Each view is written only when the bean's string is non-empty, so
 * an empty field leaves whatever the row view already holds.
 */
package com.evsazo.bcfa.main.maker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.main.maker.bean.ShoppingGoodsBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

public class MakerDetailAdapter extends ListBaseAdapter<ShoppingGoodsBean> {

    public MakerDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_maker_list_detail;
    }

    @Override
    public void onBindItem(SuperViewHolder holder, int position) {
        ShoppingGoodsBean bean = mDataList.get(position);
        ImageView thumb = (ImageView) holder.getView(R.id.shopping_icon);
        if (!TextUtils.isEmpty(bean.getIcon())){
            BitmapUtil.displayCropImage(bean.getIcon(),thumb,mContext);
        }
        TextView title = (TextView) holder.getView(R.id.shopping_title);
        if (!TextUtils.isEmpty(bean.getTitle())){
            title.setText(bean.getTitle());
        }
        TextView content = (TextView) holder.getView(R.id.shopping_content);
        if (!TextUtils.isEmpty(bean.getContent())){
            content.setText(bean.getContent());
        }
        TextView price = (TextView) holder.getView(R.id.shopping_price);
        if (!TextUtils.isEmpty(bean.getPrice())){
            // The price string is shown unchanged after a yuan sign, so a price of "12.50"
            // displays as ¥12.50; no number formatting or rounding happens here.
            price.setText("¥"+bean.getPrice());
        }
        // Despite the variable name, this is the shopping_sell_num view, and it gets the sold
        // count placed inside a fixed Chinese label, so a count of 30 appears between the label's
        // prefix and suffix.
        TextView old_price = (TextView) holder.getView(R.id.shopping_sell_num);
        if (!TextUtils.isEmpty(bean.getSellNum())){
            old_price.setText("已售出" +bean.getSellNum()+"件");
        }
    }
}
