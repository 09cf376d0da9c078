/*
 * Shows the VIP membership page and drives buying or renewing a plan. initData posts to
 * ApiEndpoints.USER_VIP, and the response decides which header shows (member when "vipover" is
 * "1") and fills the benefit rows, the rights list and the plan cards. Tapping a card in
 * VipOptionAdapter calls selectOption, which updates selectedOption and the check flags. The pay
 * button then chains two requests: an order from VIP_ORDER, whose fields plus the cached openId go
 * to WX_PAY, whose result is handed to ShareUtil.sendPayRequest. refreshReceiver, registered in
 * onResume, reruns initData when the WeChatApiHolder.PLAY_PACKAGE broadcast arrives.
 */
package com.soltalia.loginmodule.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.bean.PayReponse;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpManager;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.listview.CustomGridSpacingItemDecoration;
import com.evsazo.lwblibrary.widget.listview.SDListView;
import com.soltalia.loginmodule.R;
import com.soltalia.loginmodule.bean.VipOptionBean;
import com.soltalia.loginmodule.bean.VipbutBean;

import de.hdodenhof.circleimageview.CircleImageView;

import app.network.ShareUtil;
import app.network.WeChatApiHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户VIP
 */

public class UserVipActivity extends BaseActivity {

    private AppCompatImageView backgroundImage;                  //VIP背景图片
    private RelativeLayout noVipLayout, vipLayout;               //是否VIP
    private CircleImageView userIcon, vipUserIcon;               //头像
    private TextView userName, vipUserName;                      //名字
    private TextView userStatus;                                 //当前状态
    private TextView vipDate, vipMemberCount, vipCommission;     //VIP到期时间、VIP人数、VIP佣金
    private LinearLayout equityView, equityLayout;               //VIP权益View、权益内容
    private SDListView rightsListView;                           //权益详情
    private RightsAdapter rightsAdapter;
    private RecyclerView vipOptionList;                          //选项卡
    private VipOptionAdapter vipOptionAdapter;
    /**
     * The same list instance is handed to vipOptionAdapter, so it is filled in place and then
     * shown through the adapter.
     */
    private List<VipOptionBean> vipOptions;
    private ScrollView scrollView;
    private TextView payButton;       //支付按钮
    /**
     * Stays null until the membership response supplies a first option; requestPayOrder sends
     * nothing while it is null.
     */
    private VipOptionBean selectedOption = null;
    /**
     * Only the exact value "1" counts as a member; null or any other value is treated as
     * non-member here and in selectOption.
     */
    private String vipOverStatus = "0";

    @Override
    public int getLayoutView() {
        return R.layout.activity_user_vip;
    }

    @Override
    protected void initView() {
        backgroundImage = findViewById(R.id.user_bg);
        noVipLayout = findViewById(R.id.vip_no);
        userIcon = findViewById(R.id.vip_user_icon);
        userName = findViewById(R.id.vip_user_name);
        userStatus = findViewById(R.id.vip_user_status);
        vipLayout = findViewById(R.id.vip_yes);
        vipUserIcon = findViewById(R.id.vip_user_yes_icon);
        vipUserName = findViewById(R.id.vip_user_yes_name);
        vipDate = findViewById(R.id.vip_date);
        vipMemberCount = findViewById(R.id.vip_user_yes_me_number);
        vipCommission = findViewById(R.id.vip_user_yes_commission);
        equityView = findViewById(R.id.vip_equity_view);
        equityLayout = findViewById(R.id.vip_equity_layout);
        vipOptionList = findViewById(R.id.vip_option);
        rightsListView = findViewById(R.id.sdlistview);
        scrollView = findViewById(R.id.vip_scroll);
        payButton = findViewById(R.id.user_vip_status_btn);

        // The title bar starts transparent with white icon and text, which matches the unscrolled
        // state set in onScrollChanged.
        leftImageView.setImageResource(R.drawable.ic_toolbar_arrow_left_white);
        titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_0000));
        showTitle("vip");
        showBack();
        setTransparentForWindow();
    }

    @Override
    protected void initData() {
        // The VIP info request is sent with an empty body.
        JSONObject obj = new JSONObject();
        vipOptions = new ArrayList<>();
        // One span with horizontal orientation gives a single row of plan cards that scrolls
        // sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        vipOptionList.setLayoutManager(layoutManager);
        // initData runs again on each refresh broadcast, and this check keeps spacing decorations
        // from stacking up.
        if (vipOptionList.getItemDecorationCount() == 0) {
            vipOptionList.addItemDecoration(new CustomGridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.l_8_dp),
                    getResources().getDimensionPixelSize(R.dimen.l_12_dp),false) {
            });
        }
        // The adapter wraps the freshly created vipOptions, so the options added in onSuccess are
        // what it shows once attached.
        vipOptionAdapter = new VipOptionAdapter(R.layout.item_vip_option, vipOptions);
        vipOptionAdapter.setOnVipItemListener(this::selectOption);

        HttpManager.getInstance(this).request(ApiEndpoints.USER_VIP, obj, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // "q_User" may be missing; the name and icon, and for members the date and counts,
                // are filled only when it is present.
                JSONObject userObj = jsonObject.getJSONObject("q_User");
                vipOverStatus = jsonObject.getString("vipover");
                // The null check comes first, so a missing "vipover" falls into the non-member
                // branch.
                if (vipOverStatus != null && vipOverStatus.equals("1")) {
                    //1:是vip
                    if (jsonObject.getString("ditu2") != null) {
                        // The member header asks for a 375 by 285 design size, shorter than the
                        // 375 by 337 used for non-members.
                        backgroundImage.setLayoutParams(TCLayoutParamsUtil.getInstance().getFLLayoutParams(UserVipActivity.this, 375, 285));
                        BitmapUtil.displayImage(jsonObject.getString("ditu2"), backgroundImage, UserVipActivity.this);
                    }
                    if (userObj != null) {
                        BitmapUtil.displayImage(UserInfoCache.getUserPhoto(UserVipActivity.this), vipUserIcon, UserVipActivity.this);
                        vipUserName.setText(UserInfoCache.getUserName(UserVipActivity.this));
                        // The expiry date comes from the top-level response, while "vipsum" and
                        // "vipmoney" come from the "q_User" object.
                        vipDate.setText(jsonObject.getString("overDate"));
                        vipMemberCount.setText(userObj.getString("vipsum"));
                        vipCommission.setText(userObj.getString("vipmoney"));
                    }
                    noVipLayout.setVisibility(View.GONE);
                    vipLayout.setVisibility(View.VISIBLE);
                } else {
                    //非vip
                    if (jsonObject.getString("ditu1") != null) {
                        backgroundImage.setLayoutParams(TCLayoutParamsUtil.getInstance().getFLLayoutParams(UserVipActivity.this, 375, 337));
                        BitmapUtil.displayImage(jsonObject.getString("ditu1"), backgroundImage, UserVipActivity.this);
                    }
                    if (userObj != null) {
                        BitmapUtil.displayImage(UserInfoCache.getUserPhoto(UserVipActivity.this), userIcon, UserVipActivity.this);
                        userName.setText(UserInfoCache.getUserName(UserVipActivity.this));
                    }
                    userStatus.setText("当前未开通VIP");
                    noVipLayout.setVisibility(View.VISIBLE);
                    vipLayout.setVisibility(View.GONE);
                }
                JSONArray vipbut = jsonObject.getJSONArray("vipbut");
                // Old rows are cleared before adding, so a reload does not duplicate benefits.
                equityLayout.removeAllViews();
                if (vipbut != null && vipbut.size() > 0) {
                    for (int i = 0; i < vipbut.size(); i++) {
                        // Each element is turned back into a JSON string and parsed into a
                        // VipbutBean.
                        VipbutBean vipbutBean = JSON.parseObject(vipbut.getString(i), VipbutBean.class);
                        addEquityItem(vipbutBean);
                    }
                    equityView.setVisibility(View.VISIBLE);
                } else {
                    equityView.setVisibility(View.GONE);
                }
                JSONArray quanyiArray = jsonObject.getJSONArray("quanyi");
                // If "quanyi" is missing or empty, the list view keeps whatever adapter it already
                // had.
                if (quanyiArray != null && quanyiArray.size() > 0) {
                    List<String> quanyiList = new ArrayList<>();
                    for (int i = 0; i < quanyiArray.size(); i++) {
                        quanyiList.add(quanyiArray.getString(i));
                    }
                    rightsAdapter = new RightsAdapter(UserVipActivity.this, quanyiList);
                    rightsListView.setAdapter(rightsAdapter);
                }
                // The first entry of "membership" is preselected, so the pay button works without
                // a tap.
                JSONArray optionArray = jsonObject.getJSONArray("membership");
                if (optionArray != null) {
                    for (int i = 0; i < optionArray.size(); i++) {
                        VipOptionBean option = JSON.parseObject(optionArray.getString(i), VipOptionBean.class);
                        // For a non-member whose first option has price "98", the button reads
                        // "立即支付98元，立享五大特权>"; members get the renewal label whatever the price.
                        if (i == 0) {
                            if (vipOverStatus != null && vipOverStatus.equals("1")) {
                                //续费
                                payButton.setText("立即续费>");
                            } else {
                                payButton.setText("立即支付" + option.getPrice() + "元，立享五大特权>");
                            }
                            selectedOption = option;
                            option.setCheck(true);
                        }
                        vipOptions.add(option);
                    }
                    // The adapter is attached only after the list is filled.
                    vipOptionList.setAdapter(vipOptionAdapter);
                }
            }

            // On failure the page keeps its layout defaults, and no message is shown.
            @Override
            public void onFail(String errMsg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void addListener() {
        vipOptionAdapter.setOnVipItemListener(this::selectOption);
        // The cast picks View.OnScrollChangeListener for the method reference on the ScrollView.
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) this::onScrollChanged);
        payButton.setOnClickListener(this::onPayClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        }
    }

    //滚动监听
    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // With a background measured at 570 px, the bar turns white once scrollY passes 342.
        if (scrollY > backgroundImage.getMeasuredHeight() * 0.6) {
            //滚动距离超过背景图高度的60%
            titleBar.setBackgroundColor(Color.WHITE);
            leftImageView.setImageResource(R.drawable.ic_toolbar_arrow_left_black);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        } else {
            leftImageView.setImageResource(R.drawable.ic_toolbar_arrow_left_white);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
            // A colour of 0 is fully transparent, which restores the initial look.
            titleBar.setBackgroundColor(0);
        }
    }

    //选中付款金额
    private void selectOption(VipOptionBean optionBean) {
        // Tapping the option that is already checked changes nothing.
        if (!optionBean.isCheck()) {
            for (int i = 0; i < vipOptions.size(); i++) {
                // Options are matched by id with equals, so each id must be non-null; the one
                // match is checked and all the others are unchecked.
                if (vipOptions.get(i).getId().equals(optionBean.getId())) {
                    selectedOption = vipOptions.get(i);
                    // Members keep the renewal label; only non-members see the new price on the
                    // button.
                    if (vipOverStatus == null || !vipOverStatus.equals("1")) {
                        payButton.setText("立即支付" + selectedOption.getPrice()+ "元，立享五大特权>");
                    }
                    vipOptions.get(i).setCheck(true);
                } else {
                    vipOptions.get(i).setCheck(false);
                }
            }
            // A full refresh makes every card re-run convert and redraw its selected state.
            vipOptionAdapter.notifyDataSetChanged();
        }
    }

    //VIP权益
    private void addEquityItem(VipbutBean vipbutBean) {
        // Inflating with a null parent means the root layout params from the item XML are not
        // applied; addView uses the container's defaults.
        View equityView = LayoutInflater.from(this).inflate(R.layout.item_vipbut, null);
        AppCompatImageView vipbutThumb = equityView.findViewById(R.id.vipbut_thumb);
        TextView vipbutName = equityView.findViewById(R.id.vipbut_name);
        TextView vipbutContent = equityView.findViewById(R.id.vipbut_content);
        // An empty field leaves that view with its layout default.
        if (!TextUtils.isEmpty(vipbutBean.getImg())) {
            BitmapUtil.displayImage(vipbutBean.getImg(), vipbutThumb, this);
        }
        if (!TextUtils.isEmpty(vipbutBean.getWriting())) {
            vipbutName.setText(vipbutBean.getWriting());
        }
        if (!TextUtils.isEmpty(vipbutBean.getDescribe())) {
            vipbutContent.setText(vipbutBean.getDescribe());
        }
        equityLayout.addView(equityView);
    }

    private void onPayClick(View v) {
        requestPayOrder();
    }

    //生成订单
    private void requestPayOrder() {
        // The type, detail and desc values are fixed; amount and memberId come from the selected
        // option.
        JSONObject obj = new JSONObject();
        obj.put("type", 1);
        obj.put("detail", "vip");
        obj.put("desc", "vip");
        if (selectedOption == null) {
            return;
        }
        obj.put("amount", selectedOption.getPrice());
        obj.put("memberId", selectedOption.getId());
        HttpManager.getInstance(this).request(ApiEndpoints.VIP_ORDER, obj, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The payment step starts only when the response has a "payOrder" entry.
                if (jsonObject.getString("payOrder") != null) {
                    JSONObject object = jsonObject.getJSONObject("payOrder");
                    JSONObject payOrder = new JSONObject();
                    payOrder.put("detail", object.getString("detail"));
                    payOrder.put("desc", object.getString("desc"));
                    payOrder.put("goodSn", object.getString("goodSn"));
                    // The openId comes from the local user cache, not from the order response.
                    payOrder.put("openId", UserInfoCache.getOpenId(UserVipActivity.this));
                    payOrder.put("orderSn", object.getString("orderSn"));
                    payOrder.put("amount", object.getString("amount"));
                    // A second request turns the created order into payment parameters.
                    startWechatPay(payOrder);
                }
            }

            @Override
            public void onFail(String errMsg) {
                TCToastUtils.showToast(UserVipActivity.this, errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //微信支付
    private void startWechatPay(JSONObject payOrder) {
        //下单
        HttpManager.getInstance(this).request(ApiEndpoints.WX_PAY, payOrder, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A "status" of "error" shows the server message; any other or missing status is
                // treated as success and "obj" is parsed.
                if (jsonObject.getString("status") != null && jsonObject.getString("status").equals("error")) {
                    TCToastUtils.showToast(UserVipActivity.this, jsonObject.getString("msg"));
                } else {
                    PayReponse payReponse = JSON.parseObject(jsonObject.getString("obj"), PayReponse.class);
                    // The parsed payment parameters are handed off to start the payment.
                    ShareUtil.sendPayRequest(UserVipActivity.this, payReponse);
                }
            }

            @Override
            public void onFail(String errMsg) {
                TCToastUtils.showToast(UserVipActivity.this, errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reloads the page through initData only for WeChatApiHolder.PLAY_PACKAGE. Any other action is
     * ignored.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A PLAY_PACKAGE broadcast reruns initData, which requests USER_VIP again and rebuilds
            // the option list and adapter.
            String action = intent.getAction();
            if (WeChatApiHolder.PLAY_PACKAGE.equals(action)) {
                initData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered when the activity is destroyed.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Set once the receiver is registered and never reset, so later resumes skip registration.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WeChatApiHolder.PLAY_PACKAGE);
            // Registration happens on the first onResume, so refresh broadcasts are only handled
            // from then on.
            registerReceiver(refreshReceiver, filter);
            receiverRegistered = true;
        }
    }
}
