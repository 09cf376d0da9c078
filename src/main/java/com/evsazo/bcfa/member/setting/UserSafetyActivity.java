/*
 * Shows the account-security menu: it fills in the cached phone number and turns the phone and
 * password rows into links to UpdatePhoneActivity and UpdatePasswordActivity. Both child screens
 * are started without a result, and the phone text comes from the cache when initData runs.
 */
package com.evsazo.bcfa.member.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;

/**
 * 账户安全
 */
public class UserSafetyActivity extends BaseActivity {

    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private RelativeLayout passwordLayout;
    private TextView passwordSettingText;
    private RelativeLayout wxNumLayout;
    private TextView wxNumSettingText;

    public static void startUserSafetyAcyivity(Activity activity) {
        Intent intent=new Intent(activity, UserSafetyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void addListener() {
        // Rows are wired with method references, so each click's View argument is ignored by the
        // handlers.
        phoneLayout.setOnClickListener(this::openPhoneUpdate);
        passwordLayout.setOnClickListener(this::openPasswordUpdate);

    }

    private void openPhoneUpdate(View view) {
        UpdatePhoneActivity.startUpdatePhoneAcyivity(this);
    }

    private void openPasswordUpdate(View view) {
        UpdatePasswordActivity.startUpdatePasswordAcyivity(this);
    }

    @Override
    protected void initView() {
        phoneLayout = findViewById(R.id.user_safety_phone_view);
        phoneText = findViewById(R.id.user_safety_phone);
        passwordLayout = findViewById(R.id.user_safety_password);
        passwordSettingText = findViewById(R.id.user_safety_password_setting);
        wxNumLayout = findViewById(R.id.user_wx_num);
        wxNumSettingText = findViewById(R.id.user_wx_num_setting);
        showBack();
        showTitle("账户安全");
        setStatusBarColor(Color.WHITE);
    }

    @Override
    protected void initData() {
        // The cache is read twice; the phone view's text is replaced only when the cached value is
        // non-empty, so an empty value leaves the layout's own text in place.
        if (!UserInfoCache.getUserPhone(this).equals("")) {
            phoneText.setText(UserInfoCache.getUserPhone(this));
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_user_safety;
    }
}
