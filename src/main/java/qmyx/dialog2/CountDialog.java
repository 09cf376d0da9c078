/*
 * Centered, non-cancelable dialog that shows a count and passes a confirm click to an optional
 * callback. The count is kept in a field so it can be set before or after the views exist.
 * setClearCount writes it straight to the view when countView is present, and show writes it again
 * once the dialog is up.
 */
package qmyx.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalia.loginmodule.R;

import app.invite.BaseDialog;

/**
 * 点击确认按钮的对话框
 */
public class CountDialog extends BaseDialog {


    /**
     * Set only by the two-argument constructor, and the confirm click invokes it when set.
     */
    private ConfirmCallback listener;
    private TextView confirmButton;

    public CountDialog(Context context) {
        super(context);

    }

    public CountDialog(Context context, ConfirmCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.countDialog;
    }


    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return false;
    }

    @Override
    public void initViews() {
        confirmButton = findViewById(R.id.primaryButton);
        countView = findViewById(R.id.countView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.confrim();
        }
    }

    /**
     * Kept apart from the view so a value set before initViews runs is not lost; for example,
     * setClearCount(5) before show leaves count at 5, and show then writes "5".
     */
    private long count = 0;
    private TextView countView;

    public void setClearCount(long count) {
        this.count = count;
        if (countView != null) {
            countView.setText(count + "");
        }
    }

    public void show() {
        // Runs after super.show() and needs countView to be non-null, which holds only once
        // initViews has assigned it.
        super.show();
        countView.setText(count + "");
    }
}
