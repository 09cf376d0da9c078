/*
 * Shows one discover post as a header above a reply list. The header holds an image banner, the
 * author, the post text, linked goods and a praise count, and a bottom bar offers replying and
 * buying. initView wires the views and puts the header into an LRecyclerView. initData then
 * requests the post detail and starts loadReplies, both keyed on the id from the launching intent.
 * The detail response fills the header and also the fields that the purchase dialog and order
 * creation read later, and a result code of 2 from a launched screen reloads everything.
 */
package com.evsazo.bcfa.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.R;
import qmyx.dialog.ShoppingSpecDialog;
import com.evsazo.bcfa.adapter.mall.ReplyAdapter;
import com.evsazo.bcfa.bean.discover.BaseDiscoverBean;
import com.evsazo.bcfa.bean.discover.DiscoverImgBean;
import com.evsazo.bcfa.bean.discover.DiscoverReplyBean;
import com.evsazo.bcfa.main.people.PeopleDetailActivity;
import com.evsazo.bcfa.shoppingcart.PayDetailActivity;
import com.evsazo.lwblibrary.base.BaseActivity;
import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpRequest;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;
import com.evsazo.lwblibrary.utils.AndroidWorkaroundUtil;
import com.evsazo.lwblibrary.utils.system.KeyboardUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.stx.xhb.xbanner.XBanner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 严选好物圈详情
 */
public class DiscoverDetailActivity extends BaseActivity implements CustomRelativeLayout.ResizeListener {

    private LRecyclerView mRecyclerView;
    private ReplyAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private View headerView;  //head布局
    private XBanner headImgXbanner;
    private TextView headContent;
    private TextView goodsTitle;
    private TextView goodsPrice;
    private TextView goodsOlpPrice;
    private AppCompatImageView goodsImg;
    /**
     * Backing list for the reply adapter. loadReplies assigns a fresh list before each request,
     * and sendComment appends to it.
     */
    private List<DiscoverReplyBean> replyBeans;
    private CircleImageView headUserPic;
    private TextView headUserName;
    /**
     * Banner entries for the header, rebuilt from moments_imglist on each detail response.
     */
    private List<DiscoverImgBean> headImgs;
    private AppCompatImageView head_praise;
    private TextView headPraiseCount;
    private CustomRelativeLayout reLayout;
    private EditText commentContent;
    private Button btnSend;
    private RelativeLayout replyLayout;
    private TextView openReply;

    private RelativeLayout goodsView;
    private String dataId;
    /**
     * Raw colour string from the detail response, passed to the purchase dialog's setColorList
     * without parsing.
     */
    private String goodsColour = "";
    private String goodsDesc = "";
    /**
     * Praise state as last returned by the server. "1" marks the post as praised and selects
     * head_praise, and the value is sent back with each praise request.
     */
    private String praiseState = "";
    /**
     * Filled from the detail response. It is used for order creation and for opening the maker
     * detail. Loading and sending replies use dataId as pbid instead.
     */
    private String assembleId = "";
    /**
     * Empty-state row with layout type 0, added when a load finds no replies. sendComment removes
     * it before appending a real reply. If a later load found replies, it stays set, and removing
     * it from a list that lacks it does nothing.
     */
    private DiscoverReplyBean replyPlaceholder;
    /**
     * The goods image, goods title and post text are kept here so the purchase dialog can be
     * filled without reading the views.
     */
    private String goodsImgUrl = "";
    private String goodsTitleStr = "";
    private String contentStr = "";
    /**
     * Spec and colour chosen in the purchase dialog, sent with the order request.
     */
    private String spec = "";
    private String colour = "";
    private Button bottomBuy;

    private ShoppingSpecDialog mPurchaseDialog;
    /**
     * Page index sent by loadReplies. Nothing in this class changes it, so only page 0 is
     * requested.
     */
    private int pageNo = 0;

    @Override
    public int getLayoutView() {
        return R.layout.activity_discover_detail;
    }

    @Override
    protected void initView() {
        // The launching intent must carry extras holding an "id" string. If getExtras() returns
        // null, this line throws. The id is sent as pbid for detail, reply and comment requests,
        // and it is the post id for praise.
        dataId = getIntent().getExtras().getString("id");
        ///解决键盘遮挡问题
        reLayout = findViewById(R.id.detail_customRelative);
        AndroidWorkaroundUtil.assistActivity(reLayout);
        // reLayout reports keyboard show and hide through the ResizeListener callbacks
        // inputMethodPop and inputMethodHide below.
        reLayout.setResizeListener(this);
        mRecyclerView =  findViewById(R.id.discover_detail_reply_list);
        commentContent = findViewById(R.id.detail_content);
        btnSend = findViewById(R.id.btn_comment_send);
        openReply = findViewById(R.id.open_reply);
        replyLayout = findViewById(R.id.bottom_reply_view);
        head_praise = findViewById(R.id.discover_detail_praise);
        headPraiseCount = findViewById(R.id.discover_detail_praise_count);
        bottomBuy = findViewById(R.id.bottom_buy);

        mAdapter = new ReplyAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Inflated with no parent. It is attached through addHeaderView only after all its child
        // views have been looked up.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_discover_header, null);
        ///设置轮播图
        headImgXbanner = headerView.findViewById(R.id.header_discover_xbanner);
        // Each banner page is bound by bindBannerItem. The page data itself arrives later through
        // setBannerData in initData.
        headImgXbanner.loadImage((banner, model, view, position) -> bindBannerItem(banner,model,view,position));
        // Asks TCLayoutParamsUtil for a square 375 by 375 size; bindBannerItem gives each page
        // image the same size.
        headImgXbanner.setLayoutParams(TCLayoutParamsUtil.getInstance().getLLLayoutParams(this,375,375));

        headUserPic = headerView.findViewById(R.id.header_user_pic);
        headUserName = headerView.findViewById(R.id.header_user_name);
        headContent = headerView.findViewById(R.id.header_content);

        goodsView = headerView.findViewById(R.id.discover_goods_view);
        goodsImg = headerView.findViewById(R.id.goods_thumb);
        goodsTitle = headerView.findViewById(R.id.goods_title);
        goodsPrice = headerView.findViewById(R.id.goods_price);
        goodsOlpPrice = headerView.findViewById(R.id.goods_olp_price);
        // Replaces the view's paint flags with only STRIKE_THRU_TEXT_FLAG, so the original price
        // is drawn crossed out.
        goodsOlpPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        // Pull-to-refresh is off. The screen only reloads through initData.
        mRecyclerView.setPullRefreshEnabled(false);

        // The dialog hands back two strings. setSpecAndColor stores the first as spec and the
        // second as colour, then creates the order at once, so confirming the dialog is what
        // triggers buyGoods.
        mPurchaseDialog = new ShoppingSpecDialog(this, (sLinkage, rLinkage) -> {
            setSpecAndColor(sLinkage,rLinkage);
        });

        initTitleBar(true);
        showTitle("严选好物圈");
        showBack();
    }

    private void bindBannerItem(XBanner banner, Object model, View view, int position) {
        ImageView itemImg =  view.findViewById(R.id.thumb);
        // The banner passes back entries of headImgs, so this cast holds as long as setBannerData
        // receives only DiscoverImgBean lists.
        DiscoverImgBean imgBean = (DiscoverImgBean) model;
        itemImg.setLayoutParams(TCLayoutParamsUtil.getInstance().getLLLayoutParams(this,375,375));
        BitmapUtil.displayImage(imgBean.getImg(),itemImg,this);
    }

    private void setSpecAndColor(String sLinkage, String rLinkage) {
        spec = sLinkage;
        colour = rLinkage;
        buyGoods();
    }

    private void openKeyboard(View v) {
        new KeyboardUtil(this).keyboard();
    }

    private void sendComment(View v) {
        final String comments = commentContent.getText().toString();
        // Only an exactly empty string is rejected, so text made only of spaces is still sent.
        if (comments.equals("")){
            TCToastUtils.showToast(this,"请输入回复内容");
            return;
        }
        JSONObject comment = new JSONObject();
        comment.put("main",comments);
        comment.put("pbid",dataId);
        // plid is sent empty and change as "1" for every reply made from the bottom bar.
        comment.put("plid","");
        comment.put("change","1");
        CommentApi.sendReply(this, comment,new CommentCallback() {
            @Override
            public void onSuccess(BaseDiscoverBean bean) {
                commentContent.setText("");
                DiscoverReplyBean reply = (DiscoverReplyBean) bean;
                // The returned reply gets layout type 1, the same type loadReplies gives to loaded
                // replies, so the adapter draws it as a normal reply row.
                reply.setLayuotType(1);
                // Removing the empty-state row first means a first reply on an empty post takes
                // its place instead of appearing beside it. This relies on loadReplies having
                // already set replyBeans.
                replyBeans.remove(replyPlaceholder);
                replyBeans.add(reply);
                mAdapter.replaceAll(replyBeans);
            }

            @Override
            public void onFail(String str) {
                TCToastUtils.showToast(DiscoverDetailActivity.this,str);
            }
        });
    }

    private void openMakerDetail(View v) {
        // Passes assembleId, which stays empty until a detail response with an assemble entry has
        // arrived.
        PeopleDetailActivity.start(this,assembleId,"","");
    }

    private void focusReply(View v) {
        replyLayout.requestFocus();
        new KeyboardUtil(this).keyboard();
    }

    /**
     * Posts the user id, assembleId and the dialog's colour and spec to the order endpoint. On
     * success, the returned orderId opens the pay detail screen. Its only caller is
     * setSpecAndColor.
     */
    private void buyGoods() {
        JSONObject params = new JSONObject();
        params.put("userId",UserInfoCache.getUserId(this));
        params.put("assembleId",assembleId);
        params.put("color",colour);
        params.put("spec",spec);
        HttpRequest.getInstance(this).request(ApiEndpoints.CREATE_ORDER_URL, params, new HttpCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(JSONObject data) {
                String orderId = data.getString("orderId");
                PayDetailActivity.startOrderDetailAcyivity(DiscoverDetailActivity.this,orderId);
            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(DiscoverDetailActivity.this,msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The praise icon and its count trigger the same action. A request goes out only while
            // the icon is not selected, so a praised post cannot be un-praised here; otherwise a
            // toast is shown.
            case R.id.discover_detail_praise:
            case R.id.discover_detail_praise_count:
                if (!head_praise.isSelected()){
                    togglePraise();
                }else {
                    TCToastUtils.showToast(this,"请乎重复点赞！");
                }
                break;

            case R.id.bottom_buy:
                // An empty token opens the login screen instead of the purchase dialog.
                if (UserInfoCache.getToken(this).equals("")){
                    BaseJumpUtil.INSTANCE.startLogin(this);
                    return;
                }
                mPurchaseDialog.show();
                // The dialog is filled only while its title is empty. Once filled, later openings
                // keep those first values even after initData runs again.
                if (mPurchaseDialog.getTitle().equals("")){
                    mPurchaseDialog.setThumbImage(goodsImgUrl);
                    mPurchaseDialog.setTitle(goodsTitleStr);
                    mPurchaseDialog.setContent(contentStr);
                    mPurchaseDialog.setContent(goodsDesc);
                    mPurchaseDialog.setColorList(goodsColour);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fetches reply page pageNo for the post. A fresh list is assigned before the request, so the
     * adapter keeps showing the old list until the response replaces it. Each reply gets layout
     * type 1, and a missing or empty array yields a single type-0 row instead.
     */
    private void loadReplies() {
        JSONObject params = new JSONObject();
        params.put("pageno",pageNo);
        params.put("pbid",dataId);
        replyBeans = new ArrayList<>();
        HttpRequest.getInstance(this).request(ApiEndpoints.DISCOVER_REPLY_URL, params, new HttpCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(JSONObject data) {
                JSONArray replyArray = data.getJSONArray("pagecommentpl");
                if (replyArray != null){
                    for (int i = 0; i < replyArray.size(); i++) {
                        DiscoverReplyBean discoverBean = JSON.toJavaObject(replyArray.getJSONObject(i), DiscoverReplyBean.class);
                        discoverBean.setLayuotType(1);
                        replyBeans.add(discoverBean);
                    }
                    if (replyBeans.size() == 0){
                        DiscoverReplyBean header = new DiscoverReplyBean();
                        header.setLayuotType(0);
                        replyPlaceholder = header;
                        replyBeans.add(header);
                    }
                    mAdapter.replaceAll(replyBeans);
                    mAdapter.notifyDataSetChanged();
                    // Nine items or fewer is treated as the last page and turns load-more off. For
                    // example, 9 replies or the lone empty-state row disable it, while 10 leave it
                    // unchanged.
                    if (replyBeans.size()<= 9){
                        mRecyclerView.setLoadMoreEnabled(false);
                    }
                }else {
                    DiscoverReplyBean header = new DiscoverReplyBean();
                    header.setLayuotType(0);
                    replyPlaceholder = header;
                    replyBeans.add(header);
                }
                // This runs for both branches, and when the array is missing it is the only place
                // the empty-state list reaches the adapter.
                mAdapter.replaceAll(replyBeans);
                mAdapter.notifyDataSetChanged();
                if (replyBeans.size()<= 9){
                    mRecyclerView.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Sends the post id with the current praiseState. The response supplies the new state and
     * count, and a failure leaves the screen unchanged.
     */
    private void togglePraise() {
        PraiseApi.praise(this, dataId, praiseState, new PraiseCallback() {
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onSuccess(String state, String count) {
                praiseState = state;
                head_praise.setSelected(state.equals("1"));
                headPraiseCount.setText(count);

            }
        });
    }

    private void hideBottomReply() {
        replyLayout.setVisibility(View.GONE);
    }
    private void showBottomReply() {
        replyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every view wired here is looked up in initView, which has to run first.
     */
    @Override
    protected void addListener() {
        head_praise.setOnClickListener(this);
        headPraiseCount.setOnClickListener(this);
        bottomBuy.setOnClickListener(this);
        openReply.setOnClickListener(v -> focusReply(v));
        goodsView.setOnClickListener(v -> openMakerDetail(v));
        btnSend.setOnClickListener(v -> sendComment(v));
        replyLayout.setOnClickListener(v -> openKeyboard(v));
    }

    @Override
    protected void initData() {
        JSONObject params = new JSONObject();
        params.put("pbid",dataId);
        params.put("pageno",0);
        showDialog();
        final HttpRequest request = HttpRequest.getInstance(this);
        request.request(ApiEndpoints.DISCOVER_DETAIL_URL, params, new HttpCallback() {
            @Override
            public void onFinish() {
                cleanDialog();
            }

            @Override
            public void onSuccess(JSONObject data) {
                JSONObject moments = data.getJSONObject("moments");
                if (moments != null){
                    // getString serves only as a presence check. The goods fields, assembleId, the
                    // banner, the post text and the praise state are read only when moments
                    // contains an assemble entry.
                    if (moments.getString("assemble") != null){
                        JSONObject assemble = moments.getJSONObject("assemble");
                        assembleId = moments.getString("assembleId");
                        if (assemble.getString("s_img")!= null){
                            goodsImgUrl = assemble.getString("s_img");
                            BitmapUtil.displayCorImage(goodsImgUrl,goodsImg,DiscoverDetailActivity.this);
                        }
                        if (assemble.getString("title") != null){
                            goodsTitleStr = assemble.getString("title");
                            goodsTitle.setText(goodsTitleStr);
                        }
                        if (assemble.getString("price") != null){
                            goodsPrice.setText(assemble.getString("price"));
                        }
                        if (assemble.getString("original_price") != null){
                            goodsOlpPrice.setText(assemble.getString("original_price"));
                        }
                        // colour and desc_p are stored even when absent, replacing the empty
                        // defaults, and the purchase dialog receives them as they are.
                        goodsColour = assemble.getString("colour");
                        goodsDesc = assemble.getString("desc_p");
                        headImgs = new ArrayList<>();
                        // The banner receives data only when moments_imglist exists; otherwise it
                        // keeps whatever it showed before.
                        if (moments.getString("moments_imglist") != null) {
                            JSONArray imgArray = moments.getJSONArray("moments_imglist");
                            for (int i = 0; i < imgArray.size(); i++) {
                                DiscoverImgBean discoverBean = JSON.toJavaObject(imgArray.getJSONObject(i), DiscoverImgBean.class);
                                headImgs.add(discoverBean);
                            }
                            headImgXbanner.setBannerData(R.layout.item_discover_banner_image,headImgs);
                        }
                        if (moments.getString("depict") != null) {
                            contentStr = moments.getString("depict");
                            headContent.setText(contentStr);
                        }
                        // iszan has to be present here, since the equals call below needs a
                        // non-null praiseState.
                        praiseState = moments.getString("iszan");

                        head_praise.setSelected(praiseState.equals("1"));
                        headPraiseCount.setText(moments.getString("zannum"));
                    }
                    // The author comes from the top-level user object rather than from moments,
                    // but it is read only when moments itself is non-null.
                    if (data.getString("user") != null){
                        JSONObject user = data.getJSONObject("user");
                        if (user.getString("userPhoto") != null){
                            BitmapUtil.displayCorImage(user.getString("userPhoto"),headUserPic,DiscoverDetailActivity.this);
                        }
                        if (user.getString("userName") != null){
                            headUserName.setText(user.getString("userName"));
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(DiscoverDetailActivity.this,msg);
            }
        });
        loadReplies();
    }

    @Override
    public void inputMethodPop() {
        // Both keyboard callbacks post the visibility change on replyLayout's queue 100 ms later
        // instead of applying it inside the resize callback.
        replyLayout.postDelayed(() -> showBottomReply(), 100);
    }

    @Override
    public void inputMethodHide() {
        replyLayout.postDelayed(() -> hideBottomReply(), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 triggers a reload, whatever the request code was. initData then
        // fetches the detail again and replaces the reply list.
        if (resultCode == 2){
            initData();
        }
    }
}
