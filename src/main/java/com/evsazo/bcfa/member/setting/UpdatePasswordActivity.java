/*
 * A screen with two password entries whose clear buttons appear only while the matching entry
 * holds text. Text watchers keep each button's visibility in step with its entry, the clear
 * handlers empty an entry, and the title bar's right text runs submit. Passing the checks only
 * closes the screen; nothing here stores or sends the password. It is opened with a plain
 * startActivity, so no result goes back to the caller.
 */
package com.evsazo.bcfa.member.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

/**
 * 更改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    /**
     * Each entry is paired with the clear button under it; all four fields are set in initView and
     * used by the listeners in addListener.
     */
    private EditText passwordEdit;
    private AppCompatImageView clearPasswordButton;
    private EditText password2Edit;
    private AppCompatImageView clearPassword2Button;

    @Override
    public int getLayoutView() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initData() {

    }

    /**
     * Both entries are trimmed before the check, so input made only of spaces counts as empty. An
     * empty entry or a mismatch keeps the screen open with a toast. When both are filled and
     * match, the screen just closes.
     */
    private void submit(View view) {
        String password = passwordEdit.getText().toString().trim();
        String password2 = password2Edit.getText().toString().trim();
        if (password.equals("") || password2.equals("")) {
            TCToastUtils.showToast(this, "请填写手机号或验证码!");
            return;
        }
        if (!password.equals(password2)) {
            TCToastUtils.showToast(this, "两次输入的密码不一致!");
            return;
        }

        finish();


    }

    /**
     * Emptying the text also fires the watcher, which hides the button as well, so the explicit
     * GONE just repeats that outcome.
     */
    private void clearPassword(View view) {
        passwordEdit.setText("");
        clearPasswordButton.setVisibility(View.GONE);
    }

    private void clearPassword2(View view) {
        password2Edit.setText("");
        clearPassword2Button.setVisibility(View.GONE);
    }

    /**
     * Unlike the name screen's launcher, there is no fast-click guard and no request code.
     */
    public static void startUpdatePasswordAcyivity(Activity activity) {
        Intent intent=new Intent(activity, UpdatePasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void addListener() {
        // The title bar's right text, labelled 完成 in initView, triggers submit.
        rightText.setOnClickListener(this::submit);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length here counts spaces, so a single space shows the button even though submit
                // would treat that entry as empty after trimming.
                if (s.length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
            }
        });

        clearPasswordButton.setOnClickListener(this::clearPassword);

        password2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first entry, applied to the confirmation entry and its own
                // button.
                if (s.length() > 0) {
                    clearPassword2Button.setVisibility(View.VISIBLE);
                } else {
                    clearPassword2Button.setVisibility(View.GONE);
                }
            }
        });

        clearPassword2Button.setOnClickListener(this::clearPassword2);

    }

    @Override
    protected void initView() {
        passwordEdit = findViewById(R.id.update_password);
        clearPasswordButton = findViewById(R.id.update_password_clean);
        password2Edit = findViewById(R.id.update_password2);
        clearPassword2Button = findViewById(R.id.update_password2_clean);
        showBack();
        showTitle("设置密码");
        showRightText("完成");
        setStatusBarColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {

    }
}
