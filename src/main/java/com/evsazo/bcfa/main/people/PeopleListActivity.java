/*
 * Shows a list of PeopleGoodsBean items under a header image, with a title bar that switches
 * between transparent and white as the list scrolls. initView inflates the header, wraps
 * PeopleListAdapter in an LRecyclerViewAdapter and attaches the header to it. addListener sends
 * item clicks to PeopleDetailActivity and uses scroll events to restyle the title bar. initData
 * requests the data, copies four shared strings from the response onto every parsed item and hands
 * the list to the adapter. A result code of 2 reloads the data.
 */
package com.evsazo.bcfa.main.people;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.http.HttpManager;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销
 * */
public class PeopleListActivity extends BaseActivity {


    private PeopleListAdapter adapter;
    private LRecyclerView recyclerView;
    /**
     * The wrapper carries both the header view and the item click listener.
     */
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * Rebuilt on each initData call. onItemClick looks up the clicked position in this list.
     */
    private List<PeopleGoodsBean> peopleList;
    private ImageView headerImage;
    private View headerView;

    @Override
    protected void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.people_listView);
        // Inflated without a parent. The header image gets its layout params later, in onSuccess.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_people_detail, null);
        headerImage = headerView.findViewById(R.id.maker_detail_cover);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PeopleListAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        // The header is added to the wrapper so it scrolls together with the items.
        wrapperAdapter.addHeaderView(headerView);

        showBack();
        showTitle("新人特惠");
        // The screen starts with the back icon hidden and a transparent bar, which matches the
        // first branch of onScrolled.
        leftImageView.setVisibility(View.GONE);
        titleBar.setBackgroundColor(Color.TRANSPARENT);

        initTitleBar(titleBar);

    }

    @Override
    protected void addListener() {
        wrapperAdapter.setOnItemClickListener((view, position) -> onItemClick(view,position));
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }

            @Override
            public void onScrolled(int dx, int dy) {
                // The threshold is the header image's measured height. For a header 500 px tall, a
                // dy of 120 keeps the bar transparent and the icon hidden. A dy of 500 or more
                // turns the bar white and shows the icon.
                int topEdge = headerImage.getMeasuredHeight();

                if( dy < topEdge ) {
                    leftImageView.setVisibility(View.GONE);
                    titleBar.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    leftImageView.setVisibility(View.VISIBLE);
                    titleBar.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }

    private void onItemClick(View view, int position){
        PeopleGoodsBean goodsBean = peopleList.get(position);
        // Opens the detail screen with the item's id, an empty yxbmsId and the item's fxId.
        PeopleDetailActivity.start(PeopleListActivity.this,goodsBean.getId(),"",goodsBean.getFxId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 reloads the list from scratch through initData.
        if( resultCode == 2) {
            initData();
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_people_list;
    }

    @Override
    protected void initData() {
        peopleList = new ArrayList<>();
        showDialog();

        HttpManager.getInstance(this).get("", new HttpCallback() {

            @Override
            public void onSuccess(JSONObject data) {
                // The header's layout params are set before its image is loaded. An empty URL
                // leaves the image unloaded.
                String headerImageUrl = data.getString("assfx1");
                headerImage.setLayoutParams(TCLayoutParamsUtil.getInstance().getLLLayoutParams(PeopleListActivity.this,375,261));
                if( headerImageUrl != null && !headerImageUrl.equals("") ){
                    BitmapUtil.displayImageGifSTL(headerImageUrl, headerImage, -1, PeopleListActivity.this);
                }

                JSONArray dataArr = data.getJSONArray("AssfxList");
                // Null values become "" so every item receives non-null strings for these four
                // shared fields.
                String lif1 = data.getString("lif1") == null ? "" : data.getString("lif1");
                String lif2 = data.getString("lif2") == null ? "" : data.getString("lif2");
                String lif3 = data.getString("lif3") == null ? "" : data.getString("lif3");
                String ssmsq = data.getString("ssmsq") == null ? "" : data.getString("ssmsq");

                if( dataArr != null) {
                    for (int i = 0; i < dataArr.size(); i++) {
                        // Each element is parsed on its own and then given the same shared values
                        // before it is added to the list.
                        PeopleGoodsBean goodsBean = JSONObject.parseObject(dataArr.getString(i), PeopleGoodsBean.class);
                        goodsBean.setLif1(lif1);
                        goodsBean.setLif2(lif2);
                        goodsBean.setLif3(lif3);
                        goodsBean.setSsmsq(ssmsq);
                        peopleList.add(goodsBean);
                    }
                    // The whole list arrives in one response, so load-more is turned off after the
                    // adapter gets it.
                    adapter.replaceAll(peopleList);
                    recyclerView.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(PeopleListActivity.this,msg);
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
