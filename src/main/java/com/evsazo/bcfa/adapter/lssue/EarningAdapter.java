/*
 * Binds earnings rows (product name, income amount, order count, exposure count) into a fixed item
 * layout with alternating row shading. The reported row count can be capped by a settable value
 * that defaults to -1, which means no cap.
 */
package com.evsazo.bcfa.adapter.lssue;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.EarningBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;

public class EarningAdapter extends ListBaseAdapter<EarningBean> {

    // when not -1, overrides the reported item count
    private int selectedPosition = -1;

    public EarningAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        EarningBean bean = items.get(position);

        // Even positions get light grey and odd positions white, so rows 0, 2 and 4 are shaded.
        // Both branches set a color because the view may still carry another row's background.
        if(position%2 ==0){
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }else{
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        TextView name = (TextView) holder.findView(R.id.name);
        TextView price = (TextView) holder.findView(cn.jiguang.imui.R.id.price);
        TextView num = (TextView) holder.findView(cn.jiguang.imui.R.id.num);
        TextView exposure = (TextView) holder.findView(R.id.exposure_num);
        // An empty or null field skips setText, leaving whatever text the view already shows.
        if(!TextUtils.isEmpty(bean.getProductName())){
            name.setText(bean.getProductName());
        }
        if(!TextUtils.isEmpty(bean.getIncomeAmount())){
            price.setText(bean.getIncomeAmount());
        }
        if(!TextUtils.isEmpty(bean.getOrderNum())){
            num.setText(bean.getOrderNum());
        }
        if(!TextUtils.isEmpty(bean.getExposureNum())){
            exposure.setText(bean.getExposureNum());
        }
    }
    @Override
    public int getItemCount() {
        // With 10 items and selectedPosition 3, only rows 0 to 2 are shown. The value must not
        // exceed the item count, because bindItem reads items.get(position) for every reported
        // row.
        if(selectedPosition != -1){
            return selectedPosition;
        }else{
            return super.getItemCount();
        }
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_earning;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes if the list is reordered.
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not notify the adapter, so the new count takes effect only on the next refresh.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
