/*
 * Shows a list screen with a banner header, one-dp dividers and pull-to-refresh turned off. The
 * screen is filled with ExemptSingleBean rows through ExemptSingleAdapter. initView sets up the
 * RecyclerView, the divider decoration, the adapter and the header wrapper. initData then fills
 * the adapter. initData relies on the adapter field that initView assigns, so it must run after
 * initView.
 */
package com.evsazo.bcfa.member.exemptsingle;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.member.ExemptSingleBean;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import app.http.SimpleRequest;

public class MeExemptSingleActivity extends BaseActivity{
    private View headerView;
    private LRecyclerViewAdapter headerAdapter = null;
    private LRecyclerView recyclerView;
    private ExemptSingleAdapter adapter;
    private List<ExemptSingleBean> beans;

    /**
     * Starts this screen from the given activity and passes no extras.
     */
    public static void startExemptSingleAcyivity(Activity activity) {
        Intent intent = new Intent(activity, MeExemptSingleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {
        beans = new ArrayList<>();
        new SimpleRequest();
        // Ten default-constructed beans make up the list, and the whole list is handed to the
        // adapter at once.
        for (int i =0 ;i< 10;i++){
            ExemptSingleBean exemptSingleBean = new ExemptSingleBean();
            beans.add(exemptSingleBean);
        }
        adapter.replaceAll(beans);
    }

    @Override
    protected void initView() {
        // The header uses titleBar's context, so titleBar must already be set when
        // initView runs. With a null root, the header root's layout_* attributes are not applied.
        headerView = LayoutInflater.from(titleBar.getContext()).inflate(R.layout.header_banner_view, null);
        recyclerView = findViewById(R.id.exempt_single_recyclerview);
        recyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The divider height is read from the dp_1 dimension resource, and its colour from
        // division_big.
        recyclerView.addItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.dp_1).setColorResource(R.color.division_big).build());
        adapter = new ExemptSingleAdapter(this);
        // The adapter is wrapped so that a header can be placed above the rows. The RecyclerView
        // holds the wrapper, not ExemptSingleAdapter directly.
        headerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(headerAdapter);
        headerAdapter.addHeaderView(headerView);
        showBack();
        showTitle("我的免单");
        // This is called after showBack and showTitle, and it uses the titleBar field inherited
        // from BaseActivity.
        initTitleBar(this.titleBar);

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_exempt_single;
    }
}
