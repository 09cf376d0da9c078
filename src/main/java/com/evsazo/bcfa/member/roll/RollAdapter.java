/*
 * Binds RollBean rows to the item_roll layout for RollFragmeng's list, drawing the old-price text
 * with a strike-through.
 */
package com.evsazo.bcfa.member.roll;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;

public class RollAdapter extends ListBaseAdapter<RollBean> {


        public RollAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutIdForViewType(int viewType) {
            return R.layout.item_roll;
        }

        /**
         * Gives public access to the base class's onViewRecycled, since the override below would
         * otherwise hide it.
         */
        public void recycleItem(SuperViewHolder viewHolder) {
            super.onViewRecycled(viewHolder);
        }

        @Override
        public void bindItem(SuperViewHolder holder, int position) {
            RollBean item = items.get(position);

            // Binding runs again each time a holder is reused. Because the flag is OR-ed in,
            // repeated binds leave the paint unchanged.
            TextView oldPrice = (TextView) holder.findView(R.id.shopping_old_price);
            // Strike-through is added to the existing paint flags rather than replacing them.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


    /**
     * Hands recycling to recycleItem, which calls the base onViewRecycled.
     */
    @Override
    public void onViewRecycled(SuperViewHolder viewHolder) {
        recycleItem(viewHolder);
    }
}
