/*
 * Asks for a refund reason from four fixed options and hands the chosen text to RefundListener.
 * Each option row acts like one radio button: its handler stores the matching entry of list in
 * optionText and activates only its own checkbox view. Confirm refuses to close until an option
 * has been chosen. The close button and outside taps dismiss without calling the listener.
 */
package qmyx.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

import app.invite.BaseDialog;

public class RefundReasonDialog extends BaseDialog {

    private LinearLayout optionNotWant;
    private LinearLayout optionNotShipped;
    private LinearLayout optionWrongOperation;
    private LinearLayout optionOther;
    private TextView checkBoxNotWant;
    private TextView checkBoxNotShipped;
    private TextView checkBoxWrongOperation;
    private TextView checkBoxOther;
    private TextView confirmButton;
    private TextView closeButton;

    //选择项目
    private String[] list = new String[]{"不想买了", "商家未按时发货", "操作有误", "其他原因"};
    /**
     * Stays empty until a row is tapped; confirm checks for this empty value to decide that
     * nothing was picked.
     */
    private String optionText = "";
    private RefundListener listener;

    public interface RefundListener {
        void onCancel();

        void onRefundConfirm(String reason);

    }

    public RefundReasonDialog(Context context, RefundListener l) {
        super(context);
        this.listener = l;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.dialog_refund_sale;
    }

    @Override
    public int getDialogWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initData() {

    }

    /**
     * Relies on every view found in initViews. Registration order has no effect, since each row
     * only updates shared state.
     */
    @Override
    public void bindListeners() {
        optionNotWant.setOnClickListener(this::onNotWantClick);
        optionWrongOperation.setOnClickListener(this::onWrongOperationClick);
        optionNotShipped.setOnClickListener(this::onNotShippedClick);
        optionOther.setOnClickListener(this::onOtherClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void initViews() {
        // Ids come partly from cn.jiguang.imui.R and partly from com.evsazo.bcfa.R. The rows view1
        // to view4 pair with checkbox1 to checkbox4 in the same order.
        optionNotWant = findViewById(R.id.view1);
        optionNotShipped = findViewById(R.id.view2);
        optionWrongOperation = findViewById(com.evsazo.bcfa.R.id.view3);
        optionOther = findViewById(com.evsazo.bcfa.R.id.view4);
        checkBoxNotWant = findViewById(com.evsazo.bcfa.R.id.checkbox1);
        checkBoxNotShipped = findViewById(com.evsazo.bcfa.R.id.checkbox2);
        checkBoxWrongOperation = findViewById(com.evsazo.bcfa.R.id.checkbox3);
        checkBoxOther = findViewById(com.evsazo.bcfa.R.id.checkbox4);
        confirmButton = findViewById(R.id.confirm);
        closeButton = findViewById(com.evsazo.bcfa.R.id.off);
    }

    /**
     * 不想买了
     */

    private void onNotWantClick(View view) {
        // Sets all four activated states explicitly, so the row chosen before is cleared and only
        // one checkbox shows as active.
        optionText = list[0];
        checkBoxNotWant.setActivated(true);
        checkBoxNotShipped.setActivated(false);
        checkBoxWrongOperation.setActivated(false);
        checkBoxOther.setActivated(false);

    }

    /**
     * 操作有误
     */

    private void onWrongOperationClick(View view) {
        optionText = list[2];
        checkBoxNotWant.setActivated(false);
        checkBoxNotShipped.setActivated(false);
        checkBoxWrongOperation.setActivated(true);
        checkBoxOther.setActivated(false);

    }

    /**
     * 商家未按时发货
     */

    private void onNotShippedClick(View view) {
        optionText = list[1];
        checkBoxNotWant.setActivated(false);
        checkBoxNotShipped.setActivated(true);
        checkBoxWrongOperation.setActivated(false);
        checkBoxOther.setActivated(false);

    }


    /**
     * 其他原因
     */
    private void onOtherClick(View view) {
        optionText = list[3];
        checkBoxNotWant.setActivated(false);
        checkBoxNotShipped.setActivated(false);
        checkBoxWrongOperation.setActivated(false);
        checkBoxOther.setActivated(true);

    }

    /**
     * Acts only when isFastClick returns true. An empty optionText shows a toast and returns with
     * the dialog still open. Otherwise the dialog is dismissed first and the listener then
     * receives the reason; tapping the third row and then confirm passes list[2]. The listener is
     * called without a null check, so the constructor must receive a non-null one.
     */
    private void onConfirmClick(View v) {
        if (BtnClickUtil.isFastClick(context, v)) {
            if (optionText.equals("")) {
                TCToastUtils.showToast(context, "请选择退款原因！");
                return;
            }
            dismiss();
            listener.onRefundConfirm(optionText);
        }
    }


    private void onCloseClick(View v) {
        dismiss();
    }

}
