/*
 * Shows a list screen that posts a request with empty parameters to one endpoint and turns each
 * element of the response's "fansList" array into an AttenttionBean. initView builds an
 * AttenttionAdapter wrapped in an LRecyclerViewAdapter, initData fills the shared items list and
 * hands it to that adapter, and addListener routes clicks to a handler that indexes the same list.
 * A non-empty result shows the list, and an empty one hides it behind an empty-state picture and
 * message. A failure only shows a toast.
 */
package com.evsazo.bcfa.main.lssue;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.AttenttionBean;
import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpManager;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表
 */
public class AttenttionListActivity extends BaseActivity {

    private LRecyclerView recyclerView;
    private AttenttionAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * Filled only by the success callback in initData, and read by position in onItemClick.
     */
    private List<AttenttionBean> items;

    @Override
    public int getLayoutView() {
        return R.layout.activity_attenttion_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initData() {
        items = new ArrayList<>();

        // The loading dialog opened here is closed in onFinish, not in onSuccess or onFail.
        showDialog();

        JSONObject params = new JSONObject();
        String url = ApiEndpoints.ATTENTION_LIST;

        HttpManager.getInstance(this).post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject t) {
                JSONArray array = t.getJSONArray("fansList");
                // A missing array returns before either showContentView or showEmptyView is
                // called, so the page state is left as it was.
                if(array == null)
                    return;

                for (int i = 0; i<array.size(); i++){
                    // Each element is written back to JSON text by getString and parsed into a
                    // bean, so an array of 3 elements adds 3 beans in server order.
                    AttenttionBean bean = JSON.parseObject(array.getString(i), AttenttionBean.class);
                    items.add(bean);
                }
                // The adapter gets a copy of the list that onItemClick indexes into.
                adapter.replaceAll(items);
                if (items.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    showContentView();
                } else {
                    // The empty-state image and text are set before showEmptyView, so that view
                    // appears already filled.
                    emptyImageView.setImageResource(R.drawable.icon_none_comment);
                    emptyText.setText("还未关注任何严选师哦");
                    showEmptyView();
                    recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(AttenttionListActivity.this, msg);
            }

            @Override
            public void onFinish() {
                cleanDialog();
            }
        });

    }

    @Override
    protected void addListener() {
        // wrapperAdapter is null until initView assigns it, so this registration depends on
        // initView having run first.
        wrapperAdapter.setOnItemClickListener((itemView, position) -> onItemClick(itemView, position));
    }

    private void onItemClick(View view, int position) {
        AttenttionBean bean = items.get(position);

    }

    @Override
    protected void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.brand_welfare_listView);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttenttionAdapter(this);
        // The wrapper, not the plain adapter, is given to the list and later receives the
        // item-click listener.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        showBack();
        showTitle("我的关注");
        //头部适配
        initTitleBar(titleBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
