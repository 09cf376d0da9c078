/*
 * Two-button confirm dialog built on BaseDialog. initViews finds the confirm, cancel and text
 * views and fills in any hint text given to the constructor. bindListeners routes each button to a
 * handler that calls the matching ConfirmCallback method, confrim or clearn, when a callback was
 * given, and then dismisses. Height is MATCH_PARENT; width keeps the base MATCH_PARENT.
 */
package app.invite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;

/**
 * 二次确认的弹窗
 * 功能：确认和取消操作
 * 使用：通过构造方法设置回调，通过 show() 方法显示
 */

public class ConfirmDialog extends BaseDialog {


    /**
     * 确认按钮
     */
    private TextView confirmButton;
    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 弹窗内容
     */
    private TextView hintTextView;
    /**
     * 弹窗内容
     */
    private String hintText = "";
    /**
     * Null when the one-argument constructor was used; both buttons then only dismiss.
     */
    private ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
    }

    public ConfirmDialog(Context context, ConfirmCallback hintCallback, String text) {
        super(context);
        this.callback = hintCallback;
        this.hintText = text;
    }

    /**
     * 确认按钮
     *
     * @param view
     */
    private void onConfirmClick(View view) {
        // The callback runs before dismiss is called, while the dialog is still up.
        if (callback != null)
            callback.confrim();
        dismiss();
    }

    /**
     * 取消按钮
     *
     * @param view
     */
    private void onCancelClick(View view) {
        if (callback != null)
            callback.clearn();
        dismiss();
    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    public void initViews() {
        confirmButton = (TextView) findViewById(ResourceIds.ViewIds.tv_confirm);
        cancelButton = (TextView) findViewById(ResourceIds.ViewIds.tv_cancel);
        hintTextView = (TextView) findViewById(ResourceIds.ViewIds.tv_content);
        // An empty hint leaves whatever text the layout itself gives the view.
        if (!hintText.equals("")) hintTextView.setText(hintText);
    }

    /**
     * 设置弹窗内容
     *
     * @param contentStr
     */
    public void setContentText(String contentStr) {
        // hintTextView exists only after onCreate has run initViews, so call this once the dialog
        // is created. A null argument throws NullPointerException from equals. An empty string
        // hides the view, and a non-empty one makes it visible again.
        if (!contentStr.equals("")) {
            hintTextView.setText(contentStr);
            hintTextView.setVisibility(View.VISIBLE);
        } else {
            hintTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds.LayoutIds.dialog_confirm;
    }

    @Override
    public int getDialogWidth() {
        return super.getDialogWidth();
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initData() {

    }
}
