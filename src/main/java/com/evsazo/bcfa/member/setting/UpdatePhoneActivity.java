/*
 * A screen for entering a new phone number and a verification code, each with a clear button shown
 * only while the entry has text. The title bar's right text runs submit, which validates the phone
 * first and then the code, stopping at the first failure with a toast. Passing both checks only
 * closes the screen. It is opened with a plain startActivity and returns no result.
 */
package com.evsazo.bcfa.member.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.utils.system.SysUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

/**
 * 更改手机号
 */
public class UpdatePhoneActivity extends BaseActivity {

    private TextView oldPhoneView;
    private EditText phoneEdit;
    private AppCompatImageView clearPhoneButton;
    private EditText codeEdit;
    private AppCompatImageView clearCodeButton;
    private TextView sendCodeView;

    @Override
    public int getLayoutView() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void initData() {

    }

    /**
     * Both entries are trimmed first. Validity of the phone is left to SysUtil.INSTANCE.isPhone;
     * if it fails, the code is never looked at. Example: a valid phone with a blank code shows
     * only the code toast, and an invalid phone with a filled code shows only the phone toast.
     */
    private void submit(View view) {
        String phone = phoneEdit.getText().toString().trim();
        if(!SysUtil.INSTANCE.isPhone(phone)){
            TCToastUtils.showToast(this, "请填写正确的手机号码!");
            return;
        }

        String code = codeEdit.getText().toString().trim();
        // TextUtils.isEmpty treats null and zero length alike; after trimming, an all-space code
        // counts as empty.
        if (TextUtils.isEmpty(code)) {
            TCToastUtils.showToast(this, "请填写手机验证码!");
            return;
        }

        finish();


    }

    /**
     * Setting empty text fires the watcher, which also hides the button, so the explicit GONE
     * repeats that result.
     */
    private void clearPhone(View view) {
        phoneEdit.setText("");
        clearPhoneButton.setVisibility(View.GONE);
    }

    private void clearCode(View view) {
        codeEdit.setText("");
        clearCodeButton.setVisibility(View.GONE);
    }

    public static void startUpdatePhoneAcyivity(Activity activity) {
        Intent intent=new Intent(activity, UpdatePhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void addListener() {
        rightText.setOnClickListener(this::submit);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Untrimmed length decides visibility, so typing only spaces shows the clear
                // button.
                if (s.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });

        clearPhoneButton.setOnClickListener(this::clearPhone);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code entry follows the same rule with its own button.
                if (s.length() > 0) {
                    clearCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearCodeButton.setVisibility(View.GONE);
                }
            }
        });

        clearCodeButton.setOnClickListener(this::clearCode);

    }

    @Override
    protected void initView() {
        oldPhoneView = findViewById(R.id.update_oldPhone);
        phoneEdit = findViewById(R.id.update_phone);
        clearPhoneButton = findViewById(R.id.update_phone_clean);
        codeEdit = findViewById(R.id.update_code);
        clearCodeButton = findViewById(R.id.update_code_clean);
        sendCodeView = findViewById(R.id.update_code_send);
        showBack();
        showTitle("更换手机号");
        showRightText("完成");
        setStatusBarColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {

    }
}
