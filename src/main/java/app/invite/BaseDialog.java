/*
 * Base for the app's dialogs: onCreate builds each dialog from overridable getters for layout,
 * cancel rules, background, window type, animation, size and gravity. It then calls initViews,
 * initData and bindListeners in that order. A getter returning -1 means the window keeps its own
 * setting.
 */
package app.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog;

/**
 * 弹窗基类
 */
public abstract class BaseDialog extends AdvanceDialog {
    protected Context context;
    /**
     * Assigned in onCreate, so it is null until the dialog has been created.
     */
    public Window window;

    public interface DialogLifecycleListener{
        void onShow(Dialog dialog);
        void onDismiss(Dialog dialog);
    }

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView below; a failure is only
        // printed, and setup goes on.
        try {
            super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setCancelable(isDialogCancelable());

        this.setCanceledOnTouchOutside(isCanceledOnTouchOutsideEnabled());

        this.setContentView(getLayoutRes());

        window = getWindow();

        window.setBackgroundDrawableResource(getBackgroundResource());

        // The type and animation getters both default to -1, which skips the call and leaves the
        // window's current value in place.
        if (getWindowType() != -1) {
            window.setType(getWindowType());
        }

        if (getWindowAnimations() != -1) {
            window.setWindowAnimations(getWindowAnimations());
        }

        // getAttributes hands back the window's own attributes object, so the size and gravity
        // edits are made in it before it is passed on.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = getDialogHeight();
        params.gravity = getGravity();
        onWindowAttributesChanged(params);

        // Order matters here: subclasses' bindListeners set click listeners on views that
        // initViews has just looked up.
        initViews();
        initData();
        bindListeners();
    }

    public int getWindowAnimations() {
        return -1;
    }

    public int getBackgroundResource() {
        return android.R.color.transparent;
    }

    public boolean isDialogCancelable() {
        return true;
    }

    public boolean isCanceledOnTouchOutsideEnabled() {
        return true;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public abstract int getLayoutRes();

    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getWindowType() {
        return -1;
    }

    public abstract void initData();
    public abstract void bindListeners();
    public abstract void initViews();

    public interface ConfirmCallback {
        void confrim();
        void clearn();
    }

}
