/*
 * Shows a paged list of the current user's commission records in an LRecyclerView and passes
 * summary figures to an optional SummaryListener. initViews builds the list and its
 * LRecyclerViewAdapter wrapper. initData requests the page at pageIndex, and each load-more calls
 * loadData for pageIndex + 1. Both requests share the beans list and the BargainAdapter: each
 * successful page is appended to beans, and the whole list is then pushed to the adapter with
 * replaceAll. A loading dialog is shown before every request and dismissed in onFinish.
 */
package com.evsazo.bcfa.member.bargain;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.member.BargainBean;
import com.evsazo.lwblibrary.base.BaseFragment;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.http.HttpUtil;
import com.evsazo.lwblibrary.http.RequestCallback;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import app.invite.DialogUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BargainFragmeng extends BaseFragment {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * Holds rows from every loaded page in load order. initData swaps in a new list, and item
     * clicks look rows up here by position.
     */
    private List<BargainBean> beans;
    private BargainAdapter adapter;
    private int status = -1;
    /**
     * Records the last page that came back non-empty. initData requests this page and loadData
     * requests the next one. Example: starting from 0, a non-empty reply to page 1 sets it to 1,
     * so the next load-more asks for page 2.
     */
    private int pageIndex = 0;

    /**
     * Optional listener; every call site checks it for null first.
     */
    private SummaryListener summaryListener;
    private View emptyView;
    private TextView emptyText;

    /**
     * Receives the summary strings parsed from each initData reply exactly as the server sent
     * them, so any of them may be null.
     */
    public interface SummaryListener {
        void onCommissionUpdated(String total, String settled, String unsettled);
        void onMemberTotalsUpdated(String total1, String total2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bargain;
    }

    @Override
    protected void initViews(View v) {
        recyclerView = (LRecyclerView) v.findViewById(R.id.bargain_recyclerview);
        emptyView = v.findViewById(R.id.empty_view);
        emptyText = v.findViewById(R.id.empty_text);

        // Pull-to-refresh is off, so rows arrive only through initData and load-more.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        DividerDecoration divider = new DividerDecoration.Builder(activity)
                .setHeight(R.dimen.l_1_dp)
                .setColorResource(R.color.division_big)
                .build();

        adapter = new BargainAdapter(activity);
        recyclerView.addItemDecoration(divider);

        // The RecyclerView gets the LRecyclerViewAdapter wrapper, not BargainAdapter itself.
        // addListener registers on wrapperAdapter, so initViews must run before addListener.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // A fresh list is made before the request, so rows from earlier calls are dropped;
        // pageIndex is not reset here.
        beans = new ArrayList<>();
        JSONObject params = new JSONObject();
        params.put("userId", UserInfoCache.getUserId(activity));
        params.put("page", pageIndex);

        DialogUtils.showSafely(loadingDialog);

        HttpUtil.getInstance(activity).request(app.api.ApiEndpoints.COMMISSION_LIST, params, new RequestCallback() {
            @Override
            public void onFinish() {
                DialogUtils.dismissSafely(loadingDialog);
            }

            @Override
            public void onSuccess(JSONObject data) {
                JSONArray arr = data.getJSONArray("commision");

                // A null or empty array hides the list and shows the empty view instead.
                if (arr != null && arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        BargainBean m = JSON.parseObject(arr.getString(i), BargainBean.class);
                        beans.add(m);
                    }

                    adapter.replaceAll(beans);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setText("暂无记录");
                    emptyView.setVisibility(View.VISIBLE);
                }

                // The user summary is read even when the list is empty; if the user object is
                // missing, the commission callback is skipped.
                JSONObject user = data.getJSONObject("user");

                if (user != null) {
                    String commission = user.getString("commisionMoney");
                    String totalPaid = user.getString("dcommisionMoney");
                    String totalPending = user.getString("zcommisionMoney");
                    if (summaryListener != null) {
                        summaryListener.onCommissionUpdated(commission, totalPending, totalPaid);
                    }
                }

                // These totals go to the listener whether or not the keys exist, so either value
                // may be null.
                String total1 = data.getString("yjhuiyuan");
                String total2 = data.getString("yjyanxuan");
                if (summaryListener != null) {
                    summaryListener.onMemberTotalsUpdated(total1, total2);
                }
            }

            @Override
            public void onFail(String msg) {
                // Only a toast is shown; the list and the empty view keep their previous state.
                TCToastUtils.showToast(activity, msg);
            }
        });
    }

    @Override
    protected void addListener() {
        wrapperAdapter.setOnItemClickListener((view, position) -> onItemClick(view, position));

        // Each load-more asks for the page after pageIndex.
        recyclerView.setOnLoadMoreListener(() -> loadData());
    }

    private void onItemClick(View v, int position) {
        BargainBean orderBean = beans.get(position);
    }

    private void loadData() {
        JSONObject params = new JSONObject();
        params.put("userId", UserInfoCache.getUserId(activity));
        params.put("page", pageIndex + 1);

        DialogUtils.showSafely(loadingDialog);

        HttpUtil.getInstance(activity).request(app.api.ApiEndpoints.COMMISSION_LIST, params, new RequestCallback() {
            @Override
            public void onFinish() {
                DialogUtils.dismissSafely(loadingDialog);
            }

            @Override
            public void onSuccess(JSONObject data) {
                JSONArray arr = data.getJSONArray("commision");

                // A non-empty page is appended and load-more stays available for the next
                // page. An empty page turns load-more off.
                if (arr != null && arr.size() > 0) {
                    // pageIndex advances only on a non-empty page. After a failed or empty reply,
                    // the counter stays where it was.
                    pageIndex++;
                    for (int i = 0; i < arr.size(); i++) {
                        BargainBean m = JSON.parseObject(arr.getString(i), BargainBean.class);
                        beans.add(m);
                    }

                    adapter.replaceAll(beans);
                    recyclerView.setNoMore(false);
                } else {
                    // Once disabled, load-more stays off; nothing in this class turns it back on.
                    recyclerView.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(activity, msg);
            }
        });
    }
}
