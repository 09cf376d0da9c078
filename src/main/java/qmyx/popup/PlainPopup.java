/*
 * Defines a bottom-anchored, full-width dialog that only gives BaseDialog its layout, animation
 * and window settings, with no views looked up and no listeners attached.
 */
package qmyx.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.evsazo.lwblibrary.R;

import org.jetbrains.annotations.Nullable;

import app.invite.BaseDialog;

public final class PlainPopup extends BaseDialog {


    public PlainPopup(@Nullable Context context) {
        super(context);

    }

    @Override
    public int getWindowAnimations() {
        return R.style.BottomDialogAnimation;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_plain;
    }


    @Override
    public void initData() {}

    @Override
    public void bindListeners() {

    }

    @Override
    public void initViews() {

    }


    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * A tap outside the dialog cancels it, and since no listeners are bound, that and the back key
     * are the only ways shown to close it.
     */
    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return true;
    }
    /**
     * Spans the full window width, while the height follows the layout's content.
     */
    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public interface ActionCallback {
        void onConfirm();
        void onCancel();
    }
}
