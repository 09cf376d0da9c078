/*
 * Bottom-anchored, full-width popup with a close button and a confirm button, each forwarding its
 * tap to an optional IssueFinishListener. Back presses and outside touches do not cancel it, and
 * it uses the BottomDialogAnim window animation style. bindListeners dereferences the buttons that
 * initViews looks up, so initViews must have run first or the listeners cannot be attached.
 */
package qmyx.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.utils.BtnClickUtil;

import app.invite.BaseDialog;

public class IssueFinishDialog extends BaseDialog {
    private TextView offButton;
    private TextView confirmButton;

    public interface IssueFinishListener {
        void onClose();

        void onConfirm();
    }

    /**
     * Stays null with the one-argument constructor, in which case both buttons do nothing when
     * tapped.
     */
    private IssueFinishListener listener;

    public IssueFinishDialog(Context context) {
        super(context);
    }

    public IssueFinishDialog(Context context, IssueFinishListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.dialog_issue_finish;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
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
    public void bindListeners() {
        offButton.setOnClickListener(v -> onOffClick(v));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // The confirm id comes from cn.jiguang.imui.R and the close id from com.evsazo.bcfa.R, so
        // the bcfa layout must contain both.
        confirmButton = findViewById(R.id.confirm);
        offButton = findViewById(com.evsazo.bcfa.R.id.off);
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
    public int getWindowAnimations() {
        return com.evsazo.bcfa.R.style.BottomDialogAnim;
    }

    /**
     * Forwards only when BtnClickUtil.isFastClick(context, v) returns true and a listener is set;
     * the dialog is not dismissed here, so closing it is left to the listener.
     */
    private void onOffClick(View v) {
        if (BtnClickUtil.isFastClick(context, v) && listener != null) {
            listener.onClose();
        }
    }

    /**
     * Same gate as onOffClick, then calls onConfirm, again without dismissing.
     */
    private void onConfirmClick(View v) {
        if (BtnClickUtil.isFastClick(context, v) && listener != null) {
            listener.onConfirm();
        }
    }
}
