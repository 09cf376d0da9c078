/*
 * Centred dialog that shows release notes and a version label and reports the user's choice
 * through UpdateListener. Back press and outside taps are both disabled, and neither button
 * dismisses the dialog itself, so closing it is left to the listener's onConfirm or onClose.
 * setForceUpdate and setVersionInfo touch views found in initViews, so they must run after those
 * lookups.
 */
package qmyx.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

import app.invite.BaseDialog;

public class UpdateDialog extends BaseDialog {

    private TextView confirmButton;
    private TextView contentText;
    private TextView versionText;
    private CustomImageView closeButton;

    private String contentValue = "";
    private String versionValue = "";

    private boolean forceUpdate = false;

    private UpdateListener listener;

    public interface UpdateListener {
        void onConfirm();
        void onClose();
    }

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, UpdateListener l) {
        super(context);
        this.listener = l;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.newcar_update_dialog;
    }

    @Override
    public int getDialogWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogHeight() {
        return LayoutParams.WRAP_CONTENT;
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
    public void initData() {

    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void initViews() {
        confirmButton = findViewById(R.id.update_confirm);
        closeButton = findViewById(R.id.update_off);
        contentText = findViewById(R.id.update_content);
        versionText = findViewById(R.id.update_version);
        // Lets the content TextView scroll its own text when the release notes exceed the space
        // the layout gives it.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Only forwards the tap; without a listener the button does nothing and the dialog stays open.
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

    /**
     * Passing true hides the close icon with GONE, leaving confirm as the only button; passing
     * false shows it again.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        if (this.forceUpdate){
            closeButton.setVisibility(View.GONE);
        }else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public void setVersionInfo(String content,String version) {
        this.contentValue = content;
        this.versionValue = version;
        contentText.setText(this.contentValue);
        // The version is shown with a "V" prefix, so "2.3.1" is displayed as "V2.3.1".
        versionText.setText("V"+versionValue);
    }

}
