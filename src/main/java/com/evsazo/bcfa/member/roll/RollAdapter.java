package com.evsazo.bcfa.member.roll;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;

/**
 * Binds RollBean items into item_roll rows. Binding only styles the old-price text.
 */
public class RollAdapter extends ListBaseAdapter<RollBean> {


        public RollAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_roll;
        }

        public void recycleItem(SuperViewHolder viewHolder) {
            super.onViewRecycled(viewHolder);
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            RollBean item = mDataList.get(position);

            TextView oldPrice = (TextView) holder.getView(R.id.shopping_old_price);
            // setFlags replaces every paint flag with strike-through alone, rather than adding it
            // to the existing flags.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }


    /**
     * Hands recycling to recycleItem, which calls the base onViewRecycled. The cast assumes every
     * holder is a SuperViewHolder.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        recycleItem((SuperViewHolder) viewHolder);
    }
}
