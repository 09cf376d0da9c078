/*
 * Shows a centered dialog that cannot be canceled and holds a ProgressBar; the caller drives it
 * through setProgress, which records, logs and displays each value.
 */
package qmyx.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.utils.LogUtil;

import app.invite.BaseDialog;

public class ProgressPopup extends BaseDialog {

    private ProgressBar progressBar;

    private ProgressCallback callback;

    /**
     * Last value passed to setProgress; starts at 0.
     */
    private int progress = 0;

    public ProgressPopup(Context context) {
        super(context);
    }

    /**
     * Neither an outside touch nor the back key closes this dialog, so the code that shows it must
     * dismiss it when the work ends.
     */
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
    public int getLayoutRes() {
        return R.layout.dialog_progress;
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
    public void initData() {}


    @Override
    public void initViews() {
         progressBar = findViewById(R.id.progress_bar);

    }

    @Override
    public void bindListeners() {

    }

    /**
     * Needs progressBar from initViews, so call it only after the dialog's views are set up. The
     * value goes to the bar unchanged, with no clamping here.
     */
    public void setProgress(int p){
        progress = p;
        LogUtil.Companion.getInstance().d("==current:" + p);
        progressBar.setProgress(p);
    }


    public interface ProgressCallback {
        void onComplete();
        void onCancel();
    }
}
