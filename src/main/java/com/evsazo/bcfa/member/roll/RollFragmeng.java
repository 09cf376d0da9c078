/*
 * Shows one tab's list of RollBean rows in an LRecyclerView inside MeRollActivity, which calls
 * setStatus before the page is shown. initViews builds the list with its click wrapper. initData
 * fills the list with ten default RollBean rows, and item clicks look rows up in items by
 * position.
 */
package com.evsazo.bcfa.member.roll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.BaseFragment;
import com.evsazo.lwblibrary.http.HttpParams;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RollFragmeng extends BaseFragment {

    private LRecyclerViewAdapter wrapperAdapter = null;
    private LRecyclerView recyclerView;
    private List<RollBean> items;
    private RollAdapter adapter;
    /**
     * Stays -1 until setStatus is called; MeRollActivity passes the tab index.
     */
    private int status = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_roll;
    }

    public void setStatus(int status) {

        this.status = status;
    }

    @Override
    protected void initViews(View v) {
        recyclerView = (LRecyclerView) v.findViewById(R.id.order_recyclerview);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        DividerDecoration divider = new DividerDecoration.Builder(activity)
                .setHeight(R.dimen.l_1_dp)
                .setColorResource(R.color.division_big)
                .build();

        adapter = new RollAdapter(activity);
        recyclerView.addItemDecoration(divider);

        // Item clicks registered in addListener go through this wrapper, so initView must run
        // first.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

        items = new ArrayList<>();
        HttpParams params = new HttpParams();
        params.put("status", status, new boolean[0]);
                    // Ten default-constructed rows are added, so the list always shows ten items.
                    for (int i = 0; i < 10; i++) {
                        RollBean m = new RollBean();
                        items.add(m);
                    }
                    adapter.replaceAll(items);

    }

    @Override
    protected void addListener() {
        // Needs wrapperAdapter, which initViews creates.
        wrapperAdapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
    }

    private void onItemClick(View v, int position){
            RollBean orderBean = items.get(position);

    }


}
