/*
 * Shows a video post's detail screen with its like state, a linked goods card, and a sliding
 * comment panel with paged loading and posting of comments. initView binds the views, so it must
 * run before addListener and initData, which use them; initData then requests the post detail and
 * the first comment page. replyList is shared by first-page loading, load-more and sending, and
 * each of them pushes it into the adapter through replaceAll. A layout-type-0 entry stands in for
 * an empty comment list and is removed before the first real comment is inserted. The
 * CustomRelativeLayout resize callbacks hide the bottom reply bar while the keyboard is up and
 * show it again once the keyboard is gone.
 */
package com.evsazo.bcfa.mall;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.R;
import com.evsazo.bcfa.adapter.mall.VideoReplyAdapter;
import com.evsazo.bcfa.bean.discover.BaseDiscoverBean;
import com.evsazo.bcfa.bean.discover.DiscoverVideoReplyBean;
import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpClient;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.AndroidWorkaroundUtil;
import com.evsazo.lwblibrary.utils.system.KeyboardUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：视频播放页面</p>
 */
public class VideoActivity extends BaseActivity implements CustomRelativeLayout.ResizeListener {
    private String videoUrl;
    /**
     * Holds "1" after the server reports the post as liked and "" otherwise; praiseVideo sends the
     * current value with each like request.
     */
    private String praiseFlag = "";//是否点赞
    /**
     * Comment page index. The first load sends 0, and each load-more increments it before sending,
     * so the second request sends 1.
     */
    private int pageNo = 0;
    /**
     * Sent as "pbid" in the detail, comment list, comment send and like requests.
     */
    private String postId;
    private AppCompatImageView backButton,//返回按钮
            praiseIcon,//点赞按钮
            replyIcon,//评论按钮
            shareIcon,//分享按钮
            popClose,//关闭按钮
            goodsThumb;//商品缩略图
    private CircleImageView userIcon;//用户头像
    private TextView userName,//用户名称
            userContent,//视频标题
            goodsTitle,//商品标题
            goodsPrice,//商品价格
            replyLabel,//底部评论按钮
            praiseCount,//点赞数量
            replyCount,//评论数量
            popTitle,//弹出层评论标题
            replyContent;//回复内容
    private EditText detailContent;//评论框内容
    private Button replySend;//发送评论按钮
    private Button commentSendButton;//发送按钮
    private LinearLayout replyView;//评论容器
    private LRecyclerView popListView;//评论列表
    /**
     * Rebuilt on every loadReplies. Real comments carry layout type 1; the single "no comments"
     * placeholder carries layout type 0.
     */
    private List<DiscoverVideoReplyBean> replyList;//评论列表
    private VideoReplyAdapter replyAdapter;//评论适配器
    /**
     * The LRecyclerView is given this wrapper around replyAdapter rather than replyAdapter itself;
     * its load-more and no-more calls act through the wrapper.
     */
    private LRecyclerViewAdapter wrapperAdapter = null;
    private RelativeLayout bottomReplyView;//底部评论栏
    private CustomRelativeLayout parentView;//父容器


    /**
     * 显示评论界面
     * @param animation 动画
     */
    private void showReplyView(TranslateAnimation animation){
        // The panel is made visible first so that the translate animation runs on a shown view.
        replyView.setVisibility(View.VISIBLE);
        replyView.startAnimation(animation);
    }

    /**
     * 发送评论
     * @param content   评论内容
     * @param input     输入框
     */
    private void sendComment(String content, final EditText input){
        JSONObject params = new JSONObject();
            // Request body: main is the text, pbid is the post, plid is empty and change is the
            // string "2".
            params.put("main",content);
            params.put("pbid",postId);
            params.put("plid","");
            params.put("change","2");
            CommentApi.send(this, params, new CommentCallback() {
                @Override
                public void onSuccess(BaseDiscoverBean object) {
                    // The new total is derived from the counter text, not from the server; for
                    // example, "12" becomes 13 in both the bottom counter and the panel title.
                    // Non-numeric counter text makes parseInt throw NumberFormatException.
                    int count = Integer.parseInt(replyCount.getText().toString()) + 1;
                    replyCount.setText(count + "");
                    popTitle.setText(count + "");
                    // The box is cleared only after the server confirms, so a failed send keeps
                    // the typed text.
                    input.setText(""); // 清空评论框

                    //更新评论列表
                    if(!replyList.isEmpty() && replyList.get(0).getLayuotType() == 0){
                        replyList.remove(0);
                    }
                    // The result is cast to DiscoverVideoReplyBean and placed at the top, above
                    // the comments already loaded.
                    replyList.add(0, (DiscoverVideoReplyBean) object);
                    replyAdapter.replaceAll(replyList);
                }

                @Override
                public void onFail(String msg) {
                    TCToastUtils.showToast(VideoActivity.this, msg);
                }
            });
    }

    /**
     * 点击评论按钮
     * @param view 视图
     */
    private void focusReplyInput(View view){
        // Moves focus to the bottom reply bar before KeyboardUtil is called.
        bottomReplyView.requestFocus();
        new KeyboardUtil(this).keyboard();
    }

    /**
     * 点击发送评论按钮
     * @param view
     */
    private void onCommentSendClick(View view){
        //发送评论
        String content = detailContent.getText().toString();
        // Only an exactly empty string stops here; whitespace-only text is still sent.
        if(content.equals("")){
            TCToastUtils.showToast(this,"");
            return;
        }

        sendComment(content, detailContent);
    }

    /**
     * 点击发送回复评论按钮
     * @param view
     */
    private void onReplySendClick(View view){
        //发送回复评论
        String content = detailContent.getText().toString();
        if(content.equals("")){
            TCToastUtils.showToast(this,"");
            return;
        }
        sendComment(content, detailContent);
    }

    /**
     * 点击关闭按钮
     * @param view
     */
    private void onPopCloseClick(View view){
        // Hides the panel at once, without the slide animation used to open it.
        replyView.setVisibility(View.GONE);
    }

    /**
     * 点击返回按钮
     * @param view
     */
    private void onBackClick(View view){
        // The back button closes an open comment panel first, and only finishes the activity when
        // the panel is not shown.
        if (replyView.isShown()){
            replyView.setVisibility(View.GONE);
        }else {
            finish();
        }
    }

    /**
     * 加载评论列表
     */
    private void loadReplies(){
        JSONObject params = new JSONObject();
        params.put("pageno",pageNo);
        params.put("pbid",postId);
        // The list is replaced before the request, so earlier entries are dropped and the callback
        // fills this new list.
        replyList = new ArrayList<DiscoverVideoReplyBean>();
        HttpClient.getInstance(this).request(ApiEndpoints.VIDEO_COMMENT_LIST, params, new HttpCallback() {
            @Override
            public void onFinish() { }

            @Override
            public void onSuccess(JSONObject sourceData) {
                // Each element of "pagecommentpl" is mapped to a bean and marked as a real comment
                // with layout type 1.
                JSONArray jsonArray= sourceData.getJSONArray("pagecommentpl");
                if(jsonArray != null){
                    for (int i=0; i<jsonArray.size(); i++){
                        DiscoverVideoReplyBean bean = JSON.toJavaObject(jsonArray.getJSONObject(i),DiscoverVideoReplyBean.class);
                        bean.setLayuotType(1);
                        replyList.add(bean);
                    }
                    // An empty array leaves the list with a single placeholder row.
                    if (replyList.size()== 0){
                        DiscoverVideoReplyBean bean = new DiscoverVideoReplyBean();
                        bean.setLayuotType(0);
                        replyList.add(bean);
                    }
                    replyAdapter.replaceAll(replyList);
                    replyAdapter.notifyDataSetChanged();
                    // More than 9 entries keeps load-more on. Otherwise control falls through to
                    // disabling it; for example, 10 comments keep it enabled and 5 comments turn
                    // it off.
                    if (replyList.size() > 9){
                        return;
                    }
                }else {
                    // With no array in the response, only the placeholder rule applies. The list
                    // is then handed to the adapter and checked against the same 9-entry limit.
                    if (replyList.size()== 0){
                        DiscoverVideoReplyBean bean = new DiscoverVideoReplyBean();
                        bean.setLayuotType(0);
                        replyList.add(bean);
                    }
                    replyAdapter.replaceAll(replyList);
                    replyAdapter.notifyDataSetChanged();
                    if (replyList.size() > 9){
                        popListView.setNoMore(true);
                        return;
                    }
                }
                // Reached when the first page is 9 entries or fewer, which means no further page
                // is expected.
                popListView.setLoadMoreEnabled(false);
            }

            @Override
            public void onFail(String msg) { }
        });
    }

    /**
     * 点赞视频
     */
    private void praiseVideo(){
        // Sends the post id with the current praiseFlag; the server reply decides the new state.
        PraiseApi.praise(this, postId, praiseFlag, new PraiseCallback() {
            @Override
            public void onFail(String msg) {
                TCToastUtils.showToast(VideoActivity.this,msg);
            }

            @Override
            public void onSuccess(String praiseStatus, String praiseNum) {
                // Keeps the server's status for the next request. The icon is selected only when
                // the status is exactly "1".
                praiseFlag = praiseStatus;
                praiseIcon.setSelected(praiseStatus.equals("1"));
                praiseCount.setText(praiseNum);
            }
        });
    }



    @Override
    protected void addListener() {
        backButton.setOnClickListener(view -> onBackClick(view));
        popClose.setOnClickListener(view -> onPopCloseClick(view));
        // These four views share the activity's onClick, where each icon and its count fall into
        // the same case.
        praiseIcon.setOnClickListener(this);
        praiseCount.setOnClickListener(this);
        replyIcon.setOnClickListener(this);
        replyCount.setOnClickListener(this);
        // Scrolling to the list end requests the next page through loadMoreReplies.
        popListView.setOnLoadMoreListener(() -> loadMoreReplies());
        replySend.setOnClickListener(view -> onReplySendClick(view));
        commentSendButton.setOnClickListener(view -> onCommentSendClick(view));
        replyLabel.setOnClickListener(view -> focusReplyInput(view));
    }

    @Override
    protected void initView() {
        // getExtras() returns null when the starting Intent has no extras, so the activity needs
        // extras to start.
        videoUrl = getIntent().getExtras().getString("url");
        postId = getIntent().getExtras().getString("");
        parentView = (CustomRelativeLayout) findViewById(R.id.video_prent_view);
        AndroidWorkaroundUtil.assistActivity(parentView);
        // Registers this activity for inputMethodPop and inputMethodHide when the layout resizes
        // for the keyboard.
        parentView.setResizeListener(this);
        backButton = findViewById(R.id.video_back);
        userIcon = findViewById(R.id.video_user_icon);
        userName = findViewById(R.id.video_user_name);
        userContent = findViewById(R.id.video_user_content);
        goodsThumb = findViewById(R.id.video_goods_thumb);
        goodsTitle = findViewById(R.id.video_goods_title);
        goodsPrice = findViewById(R.id.video_goods_price);
        replyLabel = findViewById(R.id.video_bottom_reply_label);
        praiseIcon = findViewById(R.id.video_bottom_praise_icon);
        praiseCount = findViewById(R.id.video_bottom_praise_count);
        replyIcon = findViewById(R.id.video_bottom_reply_icon);
        replyCount = findViewById(R.id.video_bottom_reply_count);
        shareIcon = findViewById(R.id.video_bottom_share_icon);
        replyView = findViewById(R.id.video_reply_view);
        popTitle = findViewById(R.id.video_pop_title);
        popListView = findViewById(R.id.video_pop_listview);
        popClose = findViewById(R.id.video_pop_close);
        replyContent = findViewById(R.id.reply_content);
        replySend = findViewById(R.id.reply_send);
        replyAdapter = new VideoReplyAdapter(this);
        popListView.setLayoutManager(new LinearLayoutManager(this));
        // The wrapper set on the list is the same instance kept in wrapperAdapter.
        wrapperAdapter = new LRecyclerViewAdapter(replyAdapter);
        popListView.setAdapter(wrapperAdapter);
        // Only bottom load-more is used; pull-to-refresh stays off.
        popListView.setPullRefreshEnabled(false);
        detailContent = findViewById(R.id.detail_content);
        commentSendButton = findViewById(R.id.btn_comment_send);
        bottomReplyView = findViewById(R.id.bottom_reply_view);
    }

    @Override
    protected void initData() {
        JSONObject params = new JSONObject();
        // Here change is sent as the integer 2, while sendComment sends the string "2".
        params.put("change",2);
        params.put("pbid",postId);
        HttpClient.getInstance(this).request(ApiEndpoints.VIDEO_DETAIL, params, new HttpCallback() {
            @Override
            public void onFinish() { }

            @Override
            public void onSuccess(JSONObject sourceData) {
                // Each field is applied only when present, so missing keys leave the layout's
                // default text and images.
                JSONObject data= sourceData.getJSONObject("comment");
                if(data != null){
                    if (data.getString("headImg") != null){
                        BitmapUtil.displayImage(data.getString("headImg"),userIcon,VideoActivity.this);
                    }
                    if (data.getString("userName") != null){
                        userName.setText(data.getString("userName"));
                    }
                    if (data.getString("title") != null){
                        userContent.setText(data.getString("title"));
                    }
                    if (data.getString("zannum") != null){
                        praiseCount.setText(data.getString("zannum"));
                    }
                   // Any value other than "1", including a missing one, clears the flag to "" and
                   // deselects the icon.
                   if (data.getString("iszan") != null && data.getString("iszan").equals("1")){
                       praiseFlag = data.getString("iszan");
                       praiseIcon.setSelected(true);
                   }else {
                       praiseFlag = "" ;
                       praiseIcon.setSelected(false);
                   }
                    // Sets both counters that sendComment later parses and increments.
                    if (data.getString("plnum") != null){
                        replyCount.setText(data.getString("plnum"));
                        popTitle.setText(data.getString("plnum") + "");
                    }
                    if (data.getString("videoUrl") != null){
                        data.getString("videoUrl");
                    }
                    if (data.getString("assemble") != null){
                        // The goods card is filled from the nested object: s_img for the
                        // thumbnail, desc_p for the title and price for the price.
                        JSONObject assemble = data.getJSONObject("assemble");
                        if (assemble.getString("s_img")!= null){
                            BitmapUtil.displayImage(assemble.getString("s_img"),goodsThumb,VideoActivity.this);
                        }
                        if (assemble.getString("desc_p")!= null){
                            goodsTitle.setText(assemble.getString("desc_p"));
                        }
                        if (assemble.getString("price")!= null){
                            goodsPrice.setText(assemble.getString("price"));
                        }
                    }

                }
            }

            @Override
            public void onFail(String msg) { }
        });

        // Issued right after the detail request rather than from its callback, so the two requests
        // run independently.
        loadReplies();
    }

    @Override
    public void inputMethodHide() {
        // Shows the bar 100 ms after the keyboard closes instead of immediately.
        bottomReplyView.postDelayed(()->showBottomReplyView(),100);
    }

    /**
     * 显示底部回复评论按钮
     */
    private void showBottomReplyView(){
        bottomReplyView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_video;
    }

    @Override
    public void inputMethodPop() {
        // Hides the bar 100 ms after the keyboard opens.
        bottomReplyView.postDelayed(()->hideBottomReplyView(),100);

    }

    /**
     * 隐藏底部回复评论按钮
     */
    private void hideBottomReplyView(){
        bottomReplyView.setVisibility(View.GONE);
    }

    /**
     * 加载更多评论
     */
    private void loadMoreReplies(){
        // The page advances before sending, and onFail does nothing, so a failed request still
        // leaves pageNo increased.
        pageNo += 1;
        JSONObject params = new JSONObject();
        params.put("pageno",pageNo);
        params.put("pbid",postId);
        HttpClient.getInstance(this).request(ApiEndpoints.VIDEO_COMMENT_LIST, params, new HttpCallback() {
            @Override
            public void onFinish() { }

            @Override
            public void onSuccess(JSONObject sourceData) {
                JSONArray jsonArray= sourceData.getJSONArray("pagecommentpl");
                if(jsonArray != null){
                    for (int i=0; i<jsonArray.size(); i++){
                        DiscoverVideoReplyBean bean = JSON.toJavaObject(jsonArray.getJSONObject(i),DiscoverVideoReplyBean.class);
                        bean.setLayuotType(1);
                        // New entries are appended after those already loaded instead of replacing
                        // them.
                        replyList.add(bean);
                    }
                    replyAdapter.replaceAll(replyList);
                    // A page of more than 9 entries keeps load-more available. A smaller page
                    // marks the list as having no more and disables loading; a missing array only
                    // disables it.
                    if (jsonArray.size() > 9){
                        return;
                    }
                    popListView.setNoMore(true);
                }
                popListView.setLoadMoreEnabled(false);
            }

            @Override
            public void onFail(String msg) { }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.video_bottom_praise_count:
            case R.id.video_bottom_praise_icon:
                //点赞
                if (!praiseIcon.isSelected()){
                    praiseVideo();
                }else {
                    TCToastUtils.showToast(this,"");
                }
                break;
            case R.id.video_bottom_reply_count:
            case R.id.video_bottom_reply_icon:
                // Slides the panel from one of its own heights below its place up into position.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(400);
                // Opening waits 50 ms, and the slide then takes 400 ms.
                replyView.postDelayed(()->showReplyView(animation),50);
                break;
        }
    }
}
