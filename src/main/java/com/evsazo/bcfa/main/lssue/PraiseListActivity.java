/*
 * Shows a list of PraiseBean items that are fetched once from the message-list endpoint with type
 * "2". initView builds the LRecyclerView and wraps PraiseAdapter in an LRecyclerViewAdapter.
 * addListener then hooks item clicks onto that wrapper and load-more onto the view. addListener
 * must run after initView, because wrapperAdapter starts as null. initData posts the request,
 * parses each array entry into praiseList and hands the list to the adapter. The response then
 * decides whether the list or the base activity's empty view is shown.
 */
package com.evsazo.bcfa.main.lssue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.PraiseBean;
import com.evsazo.lwblibrary.base.BaseActivity;
import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.http.HttpManager;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PraiseListActivity extends BaseActivity {

    private PraiseAdapter praiseAdapter;
    private LRecyclerView recyclerView;
    /**
     * Set in initView. The RecyclerView holds this wrapper, not praiseAdapter, so item clicks are
     * registered here.
     */
    private LRecyclerViewAdapter wrapperAdapter = null;

    /**
     * Recreated on every initData call and filled only in onSuccess, which then passes it to the
     * adapter through replaceAll.
     */
    private List<PraiseBean> praiseList;

    @Override
    protected void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.brand_welfare_listView);
        // Pull-to-refresh is off, so initData is the only place the list gets loaded.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        praiseAdapter = new PraiseAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(praiseAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        showBack();
        showTitle("赞");
        initTitleBar(titleBar);

    }

    @Override
    protected void addListener() {
        wrapperAdapter.setOnItemClickListener((view, position) -> onItemClick(view,position));
        recyclerView.setOnLoadMoreListener(() -> onLoadMore());
    }

    private static void onLoadMore(){
    }

    private void onItemClick(View view, int position){
        PraiseBean praiseBean = praiseList.get(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_praise_list;
    }

    @Override
    protected void initData() {
        praiseList = new ArrayList<>();
        // Paired with cleanDialog in onFinish, which closes this loading dialog.
        showDialog();
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("type", "2");
        HttpManager.getInstance(this).post(ApiEndpoints.MESSAGE_LIST,paramsObj, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {

                // If "listMess" is absent, getJSONArray returns null and the list, the views and
                // the no-more state are all left untouched.
                JSONArray dataArr = data.getJSONArray("listMess");
                if( dataArr != null) {
                    for (int i = 0; i < dataArr.size(); i++) {
                        // Each element is read back as a JSON string and parsed into its own
                        // PraiseBean.
                        PraiseBean praiseBean = JSONObject.parseObject(dataArr.getString(i), PraiseBean.class);
                        praiseList.add(praiseBean);
                    }
                    praiseAdapter.replaceAll(praiseList);
                    // A zero-length array switches to the empty view with its own icon and text
                    // and hides the list.
                    if( praiseList.size() > 0 ){
                        recyclerView.setVisibility(View.VISIBLE);
                        showContentView();
                    } else {
                        emptyImageView.setImageResource(R.drawable.icon_none_praise);
                        emptyText.setText("暂未收到点赞");
                        showEmptyView();
                        recyclerView.setVisibility(View.GONE);
                    }
                    // The whole result arrives in one response, so the list is marked as having no
                    // more pages.
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(PraiseListActivity.this,msg);
            }

            @Override
            public void onFinish() {
                cleanDialog();
            }

        });

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

    }
}
