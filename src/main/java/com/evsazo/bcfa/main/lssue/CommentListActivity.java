/*
 * Loads comments for a list screen. It posts type "1" to the comment endpoint, parses each element
 * of the response's "listMess" array into a CommentBean and passes the collected list to a
 * CommentAdapter inside an LRecyclerViewAdapter. Views and the adapter chain are built in
 * initView, data arrives in initData's callback, and addListener hooks row clicks to a handler
 * that reads the same items list. An empty result swaps the list for an empty-state image and
 * message.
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
import com.evsazo.bcfa.bean.lssue.CommentBean;
import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpManager;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity {

    private LRecyclerView recyclerView;
    private CommentAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * Shared between the request callback, which appends to it, and onItemClick, which indexes it.
     */
    private List<CommentBean> items;

    @Override
    public int getLayoutView() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initData() {
        items = new ArrayList<>();

        // Paired with cleanDialog in onFinish, which clears the dialog whichever of success or
        // failure came first.
        showDialog();

        JSONObject params = new JSONObject();
        params.put("type", "1");
        String url = ApiEndpoints.COMMENT_LIST;

        HttpManager.getInstance(this).post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject t) {
                JSONArray array = t.getJSONArray("listMess");
                // Without a "listMess" array the callback ends here, leaving neither the list nor
                // the empty view switched on.
                if(array == null)
                    return;

                for (int i = 0; i<array.size(); i++){
                    // Elements are re-serialised with getString and parsed as CommentBean. Two
                    // elements give two beans, appended in the order the server sent them.
                    CommentBean bean = JSON.parseObject(array.getString(i), CommentBean.class);
                    items.add(bean);
                }
                adapter.replaceAll(items);
                // Zero parsed beans selects the empty branch, which also hides the list view.
                if (items.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    showContentView();
                } else {
                    emptyImageView.setImageResource(R.drawable.icon_none_comment);
                    emptyText.setText("暂未收到评论");
                    showEmptyView();
                    recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(CommentListActivity.this, msg);
            }

            @Override
            public void onFinish() {
                cleanDialog();
            }
        });

    }

    @Override
    protected void addListener() {
        // Relies on initView having created wrapperAdapter, which starts as null.
        wrapperAdapter.setOnItemClickListener((itemView, position) -> onItemClick(itemView, position));
    }

    private void onItemClick(View view, int position) {
        CommentBean bean = items.get(position);

    }

    @Override
    protected void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.brand_welfare_listView);
        // Pull-to-refresh is turned off, so the request in initData is the only load shown here.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        showBack();
        showTitle("评论");
        //头部适配
        initTitleBar(titleBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
