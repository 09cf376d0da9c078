/*
 * Loads a fan list by posting type "2" to one endpoint and parsing each element of the response's
 * "fansList" array into a FansBean for a FansAdapter wrapped in an LRecyclerViewAdapter. initView
 * builds the views and adapter chain, initData runs the request and fills the shared items list,
 * and addListener attaches the click and load-more handlers. A non-empty result shows the list,
 * and an empty one shows a picture and message in its place. After either outcome the list is
 * marked as having no more pages.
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
import com.evsazo.bcfa.bean.lssue.FansBean;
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
 * 粉丝列表
 */
public class FansListActivity extends BaseActivity {

    private LRecyclerView recyclerView;
    private FansAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * Appended to by the request callback and indexed by position in onItemClick.
     */
    private List<FansBean> items;

    @Override
    public int getLayoutView() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initData() {
        items = new ArrayList<>();

        // cleanDialog in onFinish closes this dialog, so neither onSuccess nor onFail needs to.
        showDialog();

        JSONObject params = new JSONObject();
        params.put("type", "2");
        String url = ApiEndpoints.FANS_LIST;

        HttpManager.getInstance(this).post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject t) {
                JSONArray array = t.getJSONArray("fansList");
                // An absent array returns early, which also skips the setNoMore call below.
                if(array == null)
                    return;

                for (int i = 0; i<array.size(); i++){
                    // Each element goes back to JSON text and is parsed as FansBean, so four
                    // elements become four beans in response order.
                    FansBean bean = JSON.parseObject(array.getString(i), FansBean.class);
                    items.add(bean);
                }
                adapter.replaceAll(items);
                if (items.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    showContentView();
                } else {
                    // The empty branch uses its own drawable and message, set before
                    // showEmptyView, and then hides the list.
                    emptyImageView.setImageResource(R.drawable.icon_none_fans);
                    emptyText.setText("发布优秀作品获取更多关注吧");
                    showEmptyView();
                    recyclerView.setVisibility(View.GONE);
                }

                // Runs for both the empty and the non-empty branch, telling LRecyclerView that no
                // further pages follow.
                recyclerView.setNoMore(true);

            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(FansListActivity.this, msg);
            }

            @Override
            public void onFinish() {
                cleanDialog();
            }
        });

    }

    @Override
    protected void addListener() {
        // Both registrations use objects created in initView, so they depend on it having run
        // first.
        wrapperAdapter.setOnItemClickListener((itemView, position) -> onItemClick(itemView, position));
        recyclerView.setOnLoadMoreListener(() -> onLoadMore());
    }

    private void onItemClick(View view, int position) {
        FansBean bean = items.get(position);

    }

    private static void onLoadMore() {

    }

    @Override
    protected void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.brand_welfare_listView);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        showBack();
        showTitle("赞");
        //头部适配
        initTitleBar(titleBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
