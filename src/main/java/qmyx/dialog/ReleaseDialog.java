/*
 * Centered, content-sized popup whose confirm text and close image forward their taps to an
 * optional ReleaseListener. Back presses and outside touches do not cancel it, and neither tap
 * handler dismisses the dialog itself. Unlike IssueFinishDialog, taps are not passed through
 * BtnClickUtil, so every tap reaches the listener.
 */
package qmyx.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.jiguang.imui.R;

import app.invite.BaseDialog;

public class ReleaseDialog extends BaseDialog {

    private TextView messageView;
    private TextView confirmButton;
    private AppCompatImageView closeButton;
    private String inputText = "";

    public interface ReleaseListener {
        void onClose();

        void onConfirm();
    }

    /**
     * Stays null with the one-argument constructor, in which case both taps are ignored.
     */
    private ReleaseListener listener;

    public ReleaseDialog(Context context) {
        super(context);
    }

    public ReleaseDialog(Context context, ReleaseListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.dialog_release_mea;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void bindListeners() {
        // Both views must already have been found by initViews, or these calls throw
        // NullPointerException.
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // Ids come from cn.jiguang.imui.R while the layout comes from com.evsazo.bcfa.R, so the
        // layout must contain both ids.
        confirmButton = findViewById(R.id.confirm);
        closeButton = findViewById(R.id.close);
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return false;
    }

    /**
     * Calls onConfirm on each tap, with no repeat-tap guard.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onClose();
        }
    }
}
