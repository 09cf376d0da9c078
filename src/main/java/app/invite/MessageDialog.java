/*
 * Title-and-message dialog with confirm and cancel buttons, built on BaseDialog. initViews finds
 * the buttons, divider, title and content views and puts in any text given to the constructor.
 * Each button calls the matching ConfirmCallback method when one was given, then dismisses. After
 * creation, the setters change texts, hide an empty title or content, and hideCancelButton removes
 * the cancel button together with its divider.
 */
package app.invite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;

/**
 * 提示、通知弹窗
 * 功能：显示标题和内容，包含确认和取消按钮
 * 使用：通过构造方法设置回调，通过 show() 方法显示
 */
public class MessageDialog extends BaseDialog {

    /**
     * 确认按钮
     * 取消按钮
     */
    private TextView confirmButton,cancelButton;
    /**
     * Separates the two buttons and is hidden together with the cancel button.
     */
    private View divider;
    /**
     * 弹窗内容
     */
    private String contentText = "";
    /**
     * 弹窗标题和内容
     */
    private TextView titleView,contentView;
    /**
     * 弹窗回调
     */
    private ConfirmCallback callback;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
    }

    public MessageDialog(Context context, ConfirmCallback hintCallback, String text) {
        super(context);
        this.callback = hintCallback;
        this.contentText = text;
    }

    /**
     * 确认按钮
     *
     * @param view
     */
    private void onConfirmClick(View view) {
        if (callback != null)
            callback.confrim();
        dismiss();
    }

    /**
     * 取消按钮
     * @param view
     */
    private void onCancelClick(View view) {
        // Cancel is reported through clearn, the same interface ConfirmDialog uses.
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
        divider = findViewById(ResourceIds.ViewIds.view_divider);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.tv_title);
        contentView = (TextView) findViewById(ResourceIds.ViewIds.tv_content);
        // Empty constructor text leaves the layout's own content text in place.
        if (!contentText.equals("")) contentView.setText(contentText);
    }

    /**
     * Both views go to GONE, so they take up no space. Call this only after initViews has run.
     */
    public void hideCancelButton(){
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * 设置弹窗内容
     * @param contentStr
     */
    public void setContent(String contentStr) {
        // Empty text hides the view; non-empty text sets it and makes the view visible again. A
        // null string throws from equals.
        if (!contentStr.equals("")) {
            contentView.setText(contentStr);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String titleStr) {
        // Same rule as setContent, applied to the title view.
        if (!titleStr.equals("")) {
            titleView.setText(titleStr);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds.LayoutIds.dialog_message;
    }

    @Override
    public int getDialogWidth() {
        return super.getDialogWidth();
    }

    @Override
    public int getDialogHeight() {
        // Full height replaces the base WRAP_CONTENT; width keeps MATCH_PARENT.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initData() {

    }

    /**
     * 设置取消按钮的文本
     * @param text 文本内容
     */
    public void setCancelText(String text) {
        // Like the other setters here, this works only after onCreate has found the buttons.
        cancelButton.setText(text);
    }

    /**
     * 设置确认按钮的文本
     * @param text 文本内容
     */
    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }
}
