/*
 * Shows a full-width sheet anchored to the bottom with three buttons and reports the choice
 * through GenderListener. initViews looks up the three buttons, and bindListeners wires them. Each
 * choice handler calls the listener and then dismisses. The third button only dismisses, so the
 * listener hears nothing on cancel, and an outside tap also closes the sheet without a callback.
 */
package qmyx.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.evsazo.bcfa.R;

import app.invite.BaseDialog;

public class GenderSelectDialog extends BaseDialog {

    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;

    /**
     * The one-argument constructor installs a no-op lambda so the click handlers can call it
     * without a null check; the two-argument constructor stores whatever it is given.
     */
    private GenderListener listener;

    public interface GenderListener {
        void onGenderSelected(int gender);
    }

    public GenderSelectDialog(Context context) {
        super(context);
        this.listener = gender -> { };
    }

    public GenderSelectDialog(Context context, GenderListener l) {
        super(context);
        this.listener = l;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.newcar_sex_dialog;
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
    public int getWindowAnimations() {
        return R.style.BottomDialogAnim;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public void initData() {

    }

    /**
     * Uses the fields assigned in initViews, so those lookups must already have run or each
     * setOnClickListener call would throw.
     */
    @Override
    public void bindListeners() {
        firstButton.setOnClickListener(this::onFirstButtonClick);
        secondButton.setOnClickListener(this::onSecondButtonClick);
        thirdButton.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void initViews() {
        firstButton = findViewById(com.evsazo.bcfa.R.id.button1);
        secondButton = findViewById(com.evsazo.bcfa.R.id.button2);
        thirdButton = findViewById(com.evsazo.bcfa.R.id.button3);
    }

    /**
     * The first button reports code 1 and the second reports 2. The listener is told before
     * dismiss is called.
     */
    private void onFirstButtonClick(View v) {
        listener.onGenderSelected(1);
        dismiss();
    }

    private void onSecondButtonClick(View v) {
        listener.onGenderSelected(2);
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

}
