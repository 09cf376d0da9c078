/*
 * Bottom-anchored dialog that collects a name and an ID card number and has them checked by
 * IdentityVerifier. submit() rejects blank fields with a toast, then shows the host activity's
 * loading dialog and starts verification. Each verification callback toasts an error, clears the
 * loading dialog, or builds a SubscribePeopleBean for the listener. The close button only
 * dismisses the dialog, and neither listener method is called from it.
 */
package qmyx.dialog2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.soltalia.loginmodule.address.IdentityVerifier;
import com.soltalia.loginmodule.bean.SubscribePeopleBean;

import app.callback.generic.GoodsLoadCallback;
import app.invite.BaseDialog;
import com.alibaba.fastjson.JSONObject;

public class SubscribeDialog extends BaseDialog {
    public SubscribeDialog(BaseActivity activity) {
        super(activity);
        // The activity is kept so that submit() can show and clear its loading dialog around the
        // verification call.
        this.activity = activity;
    }

    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds.LayoutIds.dialog_subscribe;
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
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimations() {
        return ResourceIds.StyleIds.dialog_subscribe_animation;
    }

    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initData() {}

    private void onCloseClick(View view) {
        // Closing never calls listener.onCancel.
        dismiss();
    }

    private void onSubmitClick(View view) {
        submit();
    }

    @Override
    public void initViews() {
        submitButton = (TextView) findViewById(ResourceIds.ViewIds.subscribe_submit);
        closeButton = (AppCompatImageView) findViewById(ResourceIds.ViewIds.subscribe_close);
        nameInput = (EditText) findViewById(ResourceIds.ViewIds.subscribe_name);
        idInput = (EditText) findViewById(ResourceIds.ViewIds.subscribe_id_card);
    }

    private BaseActivity activity;
    private int statusCode = 1;
    private SubscribeListener listener;
    private TextView submitButton;
    private AppCompatImageView closeButton;
    private EditText nameInput;
    private EditText idInput;

    public SubscribeDialog(BaseActivity activity, SubscribeListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    private void submit() {
        String name = nameInput.getText().toString();
        // A whitespace-only name counts as empty, and submission stops after the toast.
        if (name.trim().isEmpty()) {
            TCToastUtils.showToast(context, "请填写姓名！");
            return;
        }
        String cardNumber = idInput.getText().toString();
        if (cardNumber.trim().isEmpty()) {
            TCToastUtils.showToast(context, "请填写身份证号！");
            return;
        }
        // The finish() callback below calls cleanDialog, which clears this loading dialog.
        activity.showDialog();
        // The untrimmed inputs are sent for verification, while the bean below stores trimmed
        // copies.
        IdentityVerifier.Companion.getOrCreate((Activity) context).verifyIdentity(cardNumber, name, "", "", new GoodsLoadCallback() {
            @Override
            public void error(String error) {
                // The dialog stays open on error, so the user can correct the input and submit
                // again.
                TCToastUtils.showToast(context, error);
            }

            @Override
            public void finish() {
                activity.cleanDialog();
            }

            @Override
            public void onLoaded(JSONObject json) {
                SubscribePeopleBean bean = new SubscribePeopleBean();
                bean.setCard(cardNumber.trim());
                bean.setName(name.trim());
                // The "id" field of the response is parsed as an int; a missing or non-numeric
                // value throws NumberFormatException.
                bean.setId(Integer.parseInt(json.getString("id")));
                // This dialog is not dismissed on success, so closing it is up to the listener.
                if (listener != null) {
                    listener.onSubscribed(bean);
                }
            }
        });
    }

    public interface SubscribeListener {
        void onSubscribed(SubscribePeopleBean subscribePeopleBean);

        void onCancel();
    }
}
