/*
 * Text-input dialog built on BaseDialog. The confirm button trims the field's text and passes it
 * to InputCallback.onConfirm, the cancel button calls onCancel, and both then dismiss. Without a
 * callback, both buttons only dismiss.
 */
package app.invite;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;

/**
 * 输入弹窗
 * 功能：输入文本，包含确认和取消按钮
 */

public class InputDialog extends BaseDialog {

    public interface InputCallback {
        void onConfirm(String input);
        void onCancel();
    }

    /**
     * 确认按钮
     */
    private TextView confirmButton;
    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 输入框
     */
    private EditText inputEditText;

    private InputCallback callback;

    public InputDialog(Context context) {
        super(context);
    }

    public InputDialog(Context context, InputCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Needs initViews to have run, so call it only after the dialog has been created.
     */
    public void clearInput(){
        inputEditText.setText("");
    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped: "  abc " reaches onConfirm as "abc",
                // and an all-blank field arrives as an empty string.
                String inputStr = inputEditText.getText().toString().trim();
                if (callback != null)
                    callback.onConfirm(inputStr);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onCancel();
                dismiss();
            }
        });
    }

    @Override
    public void initViews() {
        confirmButton = (TextView) findViewById(ResourceIds.ViewIds.tv_confirm);
        cancelButton = (TextView) findViewById(ResourceIds.ViewIds.tv_cancel);
        // The input field is looked up under the tv_content id and cast to EditText.
        inputEditText = (EditText) findViewById(ResourceIds.ViewIds.tv_content);
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds.LayoutIds.dialog_input;
    }

    /**
     * Height is not overridden, so it stays the base WRAP_CONTENT.
     */
    @Override
    public int getDialogWidth() {
        return super.getDialogWidth();
    }

    @Override
    public void initData() {

    }
}
