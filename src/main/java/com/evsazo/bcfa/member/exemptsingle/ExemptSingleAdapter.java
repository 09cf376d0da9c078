/*
 * Inflates item_exempt_single for each ExemptSingleBean. bindItem looks up the bean for the
 * position but writes nothing to the row's views, so each row shows only what the layout itself
 * contains.
 */
package com.evsazo.bcfa.member.exemptsingle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.member.ExemptSingleBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;

public class ExemptSingleAdapter extends ListBaseAdapter<ExemptSingleBean> {
    public ExemptSingleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        // Every view type maps to this single layout.
        return R.layout.item_exempt_single;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        ExemptSingleBean exemptSingleBean = items.get(position);
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
