/*
 * Binds YHJBean rows, each holding a label and a nested LRecyclerView that lists the bean's
 * product discounts through YHJChildAdapter. Every bind builds a fresh layout manager and child
 * adapter, so the nested list always reflects the bean bound last.
 */
package com.evsazo.bcfa.adapter.production;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.imui.R;

import com.evsazo.bcfa.bean.product.YHJBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class YHJAdapter extends ListBaseAdapter<YHJBean> {
    public YHJAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return com.evsazo.bcfa.R.layout.item_yhj_list;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int p) {
        YHJBean bean = items.get(p);

        LRecyclerView recyclerView = holder.findView(R.id.recyclerview);
        TextView label = holder.findView(R.id.label);
        // An empty label leaves the text view as it was.
        if(!TextUtils.isEmpty(bean.getLabel())){
            label.setText(bean.getLabel());
        }

        // Pull-to-refresh and load-more are off and the layout manager cannot scroll, so the
        // nested list only shows the rows it is given and does not scroll by itself.
        recyclerView.setPullRefreshEnabled(false);
        CustomLinearLayoutManager tmpSnapManager = new CustomLinearLayoutManager(context);
        tmpSnapManager.setScrollEnabled(false);
        tmpSnapManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(tmpSnapManager);
        // The child adapter is wrapped in an LRecyclerViewAdapter before the list receives it;
        // replaceAll then fills it with this bean's discount list.
        final ListBaseAdapter<YHJBean.ProductDiscountListBean> yhjChildAdapter = new YHJChildAdapter(context);
        final LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(yhjChildAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        yhjChildAdapter.replaceAll(bean.getProductDiscountList());

        recyclerView.setLoadMoreEnabled(false);
    }
}
