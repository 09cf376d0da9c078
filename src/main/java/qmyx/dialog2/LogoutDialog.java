/*
 * Account-deregistration dialog that moves through two warning steps, using the int field step as
 * its state. It starts at step 1 and shows the first warning text. At step 1, confirm closes the
 * dialog and tells the listener, while cancel moves to step 2 and swaps in a second warning and
 * new button labels. At step 2, cancel closes the dialog and calls onCancel, and confirm posts the
 * destroy request through logout(). If that request succeeds, the cached user info is removed and
 * the app process ends.
 */
package qmyx.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.LogUtil;

import app.api.ApiEndpoints;
import app.invite.BaseDialog;
import app.http.Callback;
import app.http.HttpApiClient;
import com.alibaba.fastjson.JSONObject;

public class LogoutDialog extends BaseDialog {
    public LogoutDialog(Context context) {
        super(context);
    }

    // First step: dismiss; second step: send the account removal request
    private void onConfirmClick(View view) {
        // step only ever holds 1 or 2, and only onCancelClick moves it to 2.
        if (step == 1) {
            dismiss();
            if (listener != null) listener.onConfirm();
        } else {
            logout();
        }
    }

    // First step: switch to the second warning; second step: dismiss
    private void onCancelClick(View view) {
        if (step == 1) {
            // From here on the same two buttons route to logout() and to a plain dismiss.
            step = 2;
            titleView.setText("账号注销再次提醒");
            messageView.setText(cancelWarningText);
            // The cancel button becomes the exit choice and the confirm button becomes the
            // deregister choice.
            cancelButton.setText("退出");
            confirmButton.setText("注销");
        } else {
            dismiss();
            if (listener != null) listener.onCancel();
        }
    }

    @Override
    public void bindListeners() {
        // The button fields are only assigned in initViews, so this must run after it.
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds.LayoutIds.dialog_logout;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return false;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initData() {}

    @Override
    public void initViews() {
        confirmButton = (TextView) findViewById(ResourceIds.ViewIds.logout_confirm);
        cancelButton = (TextView) findViewById(ResourceIds.ViewIds.logout_cancel);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.logout_title);
        messageView = (TextView) findViewById(ResourceIds.ViewIds.logout_message);
        // The first warning is shown at step 1, and onCancelClick replaces it with
        // cancelWarningText at step 2.
        messageView.setText(warningText);
    }

    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView messageView;
    /**
     * Stays null when the one-argument constructor is used, which is why every use is
     * null-checked.
     */
    private LogoutListener listener;
    private String warningText = "为保证你的账号安全，在提交的注销申请生效前，请注意以下事项：\n" +
            "1、注销账号会清空所有订单数据；\n" +
            "2、如果有在途订单，注销后无法为您提供物流及售后服务；\n" +
            "3、注销账号后会清空个人数据、发布的测评内容、点赞、关注等数据；\n" +
            "4、如果积分不为0，申请注销即为放弃所有积分，积分会由被系统自动清0；\n" +
            "5、如果钱包中有未提现金额，申请注销即为放弃所有余额；\n" +
            "确定同意注意事项并申请注销账号吗？";
    private String cancelWarningText = "亲爱的示例商城用户\n" +
            "如您提交注销，且平台通过审核后，所有个人数据会被系统清空，清空后数据无法恢复您确定要注销账号吗？";

    private int step = 1;

    public LogoutDialog(Context context, LogoutListener listener) {
        super(context);
        this.listener = listener;
    }

    private void logout() {
        // The dialog's context is cast to Activity, so building the dialog from a non-Activity
        // context throws ClassCastException here.
        HttpApiClient.getInstance((Activity) context).postWithoutParams(ApiEndpoints.destroyApi, new Callback() {
            @Override
            public void onFail(String errorMessage) {
                // A failure is only logged, and the dialog stays open at step 2 so confirm can be
                // pressed again.
                LogUtil.Companion.getInstance().d("==error");
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The listener, the cache and the dismiss all run before the process is killed,
                // because nothing after killProcess runs.
                if (listener != null) listener.onConfirm();
                UserInfoCache.removeUserInfo(context);
                dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public interface LogoutListener {
        void onConfirm();

        void onCancel();
    }
}
