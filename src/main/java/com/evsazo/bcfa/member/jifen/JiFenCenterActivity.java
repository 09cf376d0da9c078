/*
 * Shows a points center screen with the user's name, avatar, points balance and its money value,
 * three activity images, and three pairs of tabbed goods lists. initView binds the views and
 * styles the title bar. addListener wires tab clicks, list row clicks and the sign-in button.
 * initData posts one request whose success callback fills every view. Each pair of tabs is a
 * two-way switch: selecting one tab marks it selected and shows its list while hiding the other
 * list. This code sets list adapters only inside that success callback.
 */
package com.evsazo.bcfa.member.jifen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.MallJinfenGoodsBean;
import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpRequest;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.widget.listview.SDListView;
import app.network.WeChatApiHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分中心
 */

public class JiFenCenterActivity extends BaseActivity{
    //用户信息
    private CircleImageView userPhoto;
    private TextView userNameText;
    private TextView userCoinCount;
    private TextView userCoinMoney;
    private TextView signInButton;
    private TextView explainText;
    //活动图片
    private ImageView activityPic1;
    private ImageView activityPic2;
    private ImageView activityPic3;
    //标签和内容
    private TextView day1Tab;
    private TextView day2Tab;
    private SDListView day1List;
    private SDListView day2List;
    private JifenShopAdapter day1Adapter;
    private JifenShopAdapter day2Adapter;
    /**
     * Rows behind day1Adapter. Each successful response with a score1List array replaces this
     * list. onDay1ItemClick reads it by row position, so it must stay the same list the adapter
     * was built from.
     */
    private List<MallJinfenGoodsBean> score1Items;
    private List<MallJinfenGoodsBean> score2Items;

    private String placeholder = "";
    private ScrollView scrollView;
    //标签和内容
    private TextView day3Tab;
    private TextView day4Tab;
    private SDListView day3List;
    private SDListView day4List;
    private JifenShopAdapter day3Adapter;
    private JifenShopAdapter day4Adapter;
    private List<MallJinfenGoodsBean> score3Items;
    private List<MallJinfenGoodsBean> score4Items;
    //标签和内容
    private TextView day5Tab;
    private TextView day6Tab;
    private SDListView day5List;
    private SDListView day6List;
    private JifenShopAdapter day5Adapter;
    private JifenShopAdapter day6Adapter;
    private List<MallJinfenGoodsBean> score5Items;
    private List<MallJinfenGoodsBean> score6Items;

    /**
     * Starts this screen for a result under request code 1, so the caller's onActivityResult sees
     * its return under that code. Nothing in this class calls setResult.
     */
    public static void startJiFenCenterAcyivity(Activity context){
        Intent intent = new Intent(context,JiFenCenterActivity.class);
        context.startActivityForResult(intent, 1);
    }
    //显示tab内容
    private void selectDay1Tab(View v) {
        day1Tab.setSelected(true);
        day2Tab.setSelected(false);
        day1List.setVisibility(View.VISIBLE);
        day2List.setVisibility(View.GONE);
    }

    /**
     * Mirror of selectDay1Tab, with day2 active and day1 hidden.
     */
    private void selectDay2Tab(View v) {
        day2Tab.setSelected(true);
        day1Tab.setSelected(false);
        day2List.setVisibility(View.VISIBLE);
        day1List.setVisibility(View.GONE);
    }

    /**
     * Same switch for the second pair. It does not touch the day1 or day2 views, so each pair
     * keeps its own selection.
     */
    private void selectDay3Tab(View v) {
        day3Tab.setSelected(true);
        day4Tab.setSelected(false);
        day3List.setVisibility(View.VISIBLE);
        day4List.setVisibility(View.GONE);
    }

    private void selectDay4Tab(View v) {
        day4Tab.setSelected(true);
        day3Tab.setSelected(false);
        day4List.setVisibility(View.VISIBLE);
        day3List.setVisibility(View.GONE);
    }
    /**
     * Same switch for the third pair, independent of the other two.
     */
    private void selectDay5Tab(View v) {
        day5Tab.setSelected(true);
        day6Tab.setSelected(false);
        day5List.setVisibility(View.VISIBLE);
        day6List.setVisibility(View.GONE);
    }

    private void selectDay6Tab(View v) {
        day6Tab.setSelected(true);
        day5Tab.setSelected(false);
        day6List.setVisibility(View.VISIBLE);
        day5List.setVisibility(View.GONE);
    }


    @Override
    protected void addListener() {
        // Every view used here is assigned in initView, so initView must run before this method or
        // these calls throw NullPointerException.
        day1Tab.setOnClickListener(v -> selectDay1Tab(v));
        day2Tab.setOnClickListener(v -> selectDay2Tab(v));
        day3Tab.setOnClickListener(v -> selectDay3Tab(v));
        day4Tab.setOnClickListener(v -> selectDay4Tab(v));
        day5Tab.setOnClickListener(v -> selectDay5Tab(v));
        day6Tab.setOnClickListener(v -> selectDay6Tab(v));
        signInButton.setOnClickListener(v -> onSignInClick(v));
        // Row clicks pass the row position through. Of these handlers, only the day1 one reads its
        // backing list.
        day1List.setOnItemClickListener((parent, view, position, id) -> onDay1ItemClick(parent, view, position, id));
        day2List.setOnItemClickListener((parent, view, position, id) -> onDay2ItemClick(parent, view, position, id));
        day3List.setOnItemClickListener((parent, view, position, id) -> onDay3ItemClick(parent, view, position, id));
        day4List.setOnItemClickListener((parent, view, position, id) -> onDay4ItemClick(parent, view, position, id));
        day5List.setOnItemClickListener((parent, view, position, id) -> onDay5ItemClick(parent, view, position, id));
        day6List.setOnItemClickListener((parent, view, position, id) -> onDay6ItemClick(parent, view, position, id));
    }

    @Override
    protected void initData() {
        JSONObject param = new JSONObject();
        // Posts an empty JSON object. Name, balance, images and all six lists come from this
        // single response.
        HttpRequest.getInstance(this).post(ApiEndpoints.JIFEN_CENTER, param, new HttpCallback() {

            @Override
            public void onSuccess(JSONObject data) {
                // Testing the user key with getString means an absent user block skips the name
                // and avatar. The balance and images below are still set.
                if (data.getString("user")!=null) {
                    JSONObject user = data.getJSONObject("user");
                    userNameText.setText(user.getString("userName"));
                    BitmapUtil.displayImage(user.getString("userPhoto"), userPhoto, JiFenCenterActivity.this);
                }
                userCoinCount.setText(data.getString("userScore"));//积分数量
                // The money value is wrapped between two characters, so a userScoreM of 12.5
                // displays as 约12.5元.
                userCoinMoney.setText("约"+data.getString("userScoreM")+"元");//积分金额
                //活动图片
                BitmapUtil.displayImage(data.getString("yxhw"), activityPic1, JiFenCenterActivity.this);
                BitmapUtil.displayImage(data.getString("duobao"), activityPic2, JiFenCenterActivity.this);
                BitmapUtil.displayImage(data.getString("yaoqing"), activityPic3, JiFenCenterActivity.this);
                // json1 feeds the first tab pair through score1List and score2List, json2 feeds
                // the second pair and json3 the third. When one of these objects is absent, both
                // lists of its pair keep what they had.
                JSONObject json1 = data.getJSONObject("json1");
                if(json1!=null){
                    JSONArray score1List = json1.getJSONArray("score1List");
                    if(score1List!=null){
                        score1Items = new ArrayList<>();
                        for (int i=0; i<score1List.size();i++) {
                            // Each array element is turned back into a string and parsed into a
                            // MallJinfenGoodsBean. One element becomes one row, in array order.
                            MallJinfenGoodsBean bean = JSON.parseObject(score1List.getString(i), MallJinfenGoodsBean.class);
                            score1Items.add(bean);
                        }
                        // An empty array still builds an empty list but sets no adapter. The
                        // ListView then keeps its previous adapter, or none on first load, while
                        // score1Items is already empty.
                        if (score1Items.size() > 0) {
                            day1Adapter = new JifenShopAdapter(JiFenCenterActivity.this, score1Items);
                            day1List.setAdapter(day1Adapter);
                        }
                    }
                    // Same parse for the second tab of the first pair. It runs even when
                    // score1List was absent.
                    JSONArray score2List = json1.getJSONArray("score2List");
                    if(score2List!=null){
                        score2Items = new ArrayList<>();
                        for (int i=0; i<score2List.size();i++) {
                            MallJinfenGoodsBean bean = JSON.parseObject(score2List.getString(i), MallJinfenGoodsBean.class);
                            score2Items.add(bean);
                        }
                        if (score2Items.size() > 0) {
                            day2Adapter = new JifenShopAdapter(JiFenCenterActivity.this, score2Items);
                            day2List.setAdapter(day2Adapter);
                        }
                    }
                }
                // Second pair, handled the same way as json1.
                JSONObject json2 = data.getJSONObject("json2");
                if(json2!=null){
                    JSONArray score3List = json2.getJSONArray("score3List");
                    if(score3List!=null){
                        score3Items = new ArrayList<>();
                        for (int i=0; i<score3List.size();i++) {
                            MallJinfenGoodsBean bean = JSON.parseObject(score3List.getString(i), MallJinfenGoodsBean.class);
                            score3Items.add(bean);
                        }
                        if (score3Items.size() > 0) {
                            day3Adapter = new JifenShopAdapter(JiFenCenterActivity.this, score3Items);
                            day3List.setAdapter(day3Adapter);
                        }
                    }
                    JSONArray score4List = json2.getJSONArray("score4List");
                    if(score4List!=null){
                        score4Items = new ArrayList<>();
                        for (int i=0; i<score4List.size();i++) {
                            MallJinfenGoodsBean bean = JSON.parseObject(score4List.getString(i), MallJinfenGoodsBean.class);
                            score4Items.add(bean);
                        }
                        if (score4Items.size() > 0) {
                            day4Adapter = new JifenShopAdapter(JiFenCenterActivity.this, score4Items);
                            day4List.setAdapter(day4Adapter);
                        }
                    }
                }
                // Third pair, handled the same way as json1.
                JSONObject json3 = data.getJSONObject("json3");
                if(json3!=null){
                    JSONArray score5List = json3.getJSONArray("score5List");
                    if(score5List!=null){
                        score5Items = new ArrayList<>();
                        for (int i=0; i<score5List.size();i++) {
                            MallJinfenGoodsBean bean = JSON.parseObject(score5List.getString(i), MallJinfenGoodsBean.class);
                            score5Items.add(bean);
                        }
                        if (score5Items.size() > 0) {
                            day5Adapter = new JifenShopAdapter(JiFenCenterActivity.this, score5Items);
                            day5List.setAdapter(day5Adapter);
                        }
                    }
                    JSONArray score6List = json3.getJSONArray("score6List");
                    if(score6List!=null){
                        score6Items = new ArrayList<>();
                        for (int i=0; i<score6List.size();i++) {
                            MallJinfenGoodsBean bean = JSON.parseObject(score6List.getString(i), MallJinfenGoodsBean.class);
                            score6Items.add(bean);
                        }
                        if (score6Items.size() > 0) {
                            day6Adapter = new JifenShopAdapter(JiFenCenterActivity.this, score6Items);
                            day6List.setAdapter(day6Adapter);
                        }
                    }
                }
            }
            @Override
            public void onFail(String error) { }
            @Override
            public void onFinish() { }
        });

    }


    @Override
    protected void initView() {

        // The avatar and name ids come from the cn.jiguang.imui R class, not this app's R. The
        // layout therefore has to contain views with those ids, or these fields stay null.
        userPhoto = findViewById(cn.jiguang.imui.R.id.user_pic);
        userNameText = findViewById(cn.jiguang.imui.R.id.user_name);
        userCoinCount = findViewById(R.id.user_bi_count);
        userCoinMoney = findViewById(R.id.user_bi_money);
        signInButton = findViewById(R.id.qiandao);
        explainText = findViewById(R.id.shuoming);
        activityPic1 = findViewById(R.id.huodong_pic1);
        activityPic2 = findViewById(R.id.huodong_pic2);
        activityPic3 = findViewById(R.id.huodong_pic3);
        day1Tab = findViewById(R.id.day_text1);
        day2Tab = findViewById(R.id.day_text2);
        // One tab of each pair starts selected: day1, day3 and day5. No list visibility is set
        // here, so which list shows first comes from the layout.
        day1Tab.setSelected(true);
        day1List = findViewById(R.id.day_listview1);
        day2List = findViewById(R.id.day_listview2);
        day3Tab = findViewById(R.id.day_text3);
        day4Tab = findViewById(R.id.day_text4);
        day3Tab.setSelected(true);
        day3List = findViewById(R.id.day_listview3);
        day4List = findViewById(R.id.day_listview4);
        day5Tab = findViewById(R.id.day_text5);
        day6Tab = findViewById(R.id.day_text6);
        day5Tab.setSelected(true);
        day5List = findViewById(R.id.day_listview5);
        day6List = findViewById(R.id.day_listview6);
        scrollView = findViewById(R.id.scroll_view);
        // leftImageView, titleText and titleBar are not declared in this class, so they come from
        // the base class. They are styled here before showTitle, showBack and initTitleBar run.
        leftImageView.setImageResource(R.drawable.ic_toolbar_arrow_left_black);
        titleText.setTextColor(ContextCompat.getColor(this,R.color.black));
        titleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.color_0000));
        showTitle("积分中心");
        showBack();
        initTitleBar(titleBar);
    }

    private void onSignInClick(View view) {
        // Sign-in opens WeChat through the app's WeChat API. Nothing on this screen is
        // refreshed afterwards.
        WeChatApiHolder.getApi().openWXApp();
    }
    @Override
    public void onClick(View v) {
        // Only the title bar's left image is handled. It closes the screen and returns to the
        // caller that started it with request code 1.
        if (v.getId() == cn.jiguang.imui.R.id.title_left_image) {
            finish();
        }
    }


    /**
     * The position indexes score1Items directly. This holds only while day1Adapter was built from
     * that same list, which initData ensures by assigning both together.
     */
    private void onDay1ItemClick(AdapterView<?> parent, View view, int position, long id) {
        MallJinfenGoodsBean bean = score1Items.get(position);
    }

    private static void onDay2ItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private static void onDay3ItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private static void onDay4ItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    private static void onDay5ItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private static void onDay6ItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public int getLayoutView() {
        // Layout for this screen. It must contain every id that initView looks up.
        return R.layout.activity_jifen_center;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
