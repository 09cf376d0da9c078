/*
 * Centered popup where the user types a withdrawal amount; the text is mirrored into a field on
 * every edit and handed to an optional WithdrawListener on confirm. The off button just dismisses,
 * while confirm either passes the amount on and dismisses, or, when nothing has been entered,
 * shows a toast and keeps the dialog open. Outside touches do not dismiss it.
 */
package qmyx.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

import app.invite.BaseDialog;

public class WithdrawalDialog extends BaseDialog {
    private TextView offButton;
    private EditText moneyInput;
    private TextView confirmButton;
    /**
     * Null until the first edit, then the EditText's full current text, so clearing the field
     * leaves an empty string rather than null.
     */
    private String amount;

    public interface WithdrawListener {
        void onWithdraw(String amount);
    }

    private WithdrawListener listener;

    public WithdrawalDialog(Context context) {
        super(context);
    }

    public WithdrawalDialog(Context context, WithdrawListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_withdrawal;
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
        offButton.setOnClickListener(v -> onOffClick(v));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this callback updates amount; the other two watcher methods are empty.
                amount = s.toString();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        offButton = findViewById(R.id.off);
        // The confirm id comes from cn.jiguang.imui.R, while the layout and the other ids come
        // from com.evsazo.bcfa.R.
        confirmButton = findViewById(cn.jiguang.imui.R.id.confirm);
        moneyInput = findViewById(R.id.money_et);
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return false;
    }

    private void onOffClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        // Rejects both null (never typed) and empty (typed then cleared); any other text, such as
        // "abc" or a single space, is passed on as typed.
        if (amount != null && !amount.equals("")) {
            if (listener != null) {
                listener.onWithdraw(amount);
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        } else {
            // The toast asks the user to enter a withdrawal amount.
            TCToastUtils.showToast(context, "请输入提现金额！");
        }
    }
}
