/*
 * Lets the user edit a name, stores the trimmed text in UserInfoCache and closes with result code
 * 2. The static launcher starts it for a result with request code 1, and only when
 * BtnClickUtil.isFastClick returns true for the tapped view; otherwise the call does nothing. The
 * title bar's right text is the save trigger.
 */
package com.evsazo.bcfa.member.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.BtnClickUtil;

/**
 * 更改用户名
 */
public class UpdateNameActivity extends BaseActivity {

    private EditText nameEdit;

    @Override
    public int getLayoutView() {
        return com.evsazo.bcfa.R.layout.activity_update_name;
    }

    @Override
    protected void initData() {

    }

    /**
     * An all-space entry trims to an empty string and is saved as such.
     */
    private void saveName(View view) {
        String name = nameEdit.getText().toString().trim();
        UserInfoCache.saveUserName(this,name);
        setResult(2);
        finish();
    }

    public static void startUpdateNameAcyivity(Activity activity, View view) {
        if(!BtnClickUtil.isFastClick(activity,view))return;
        Intent intent=new Intent(activity, UpdateNameActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void initView() {
        nameEdit = findViewById(R.id.user_name);
        showBack();
        showTitle("用户名");
        showRightText("完成");
        setTitleBarColor(titleBarColor);
    }

    @Override
    protected void addListener() {
        rightText.setOnClickListener(this::saveName);
    }

    @Override
    public void onClick(View v) {

    }
}
