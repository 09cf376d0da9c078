/*
 * Bottom dialog for choosing one complaint reason. Five rows map to fixed strings in reasons, and
 * a sixth "other" option uses free text from commentEdit. Each select method checks exactly one of
 * the six boxes, clears the rest, and shows the edit box only for "other", so the boxes work as a
 * single-choice group. selectedReason holds the string that the confirm button passes to
 * ReasonCallback.
 */
package qmyx.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.widget.checkbox.CustomCheckBox;

import app.invite.BaseDialog;

public class ComplainDialog extends BaseDialog {
    
    private LinearLayout fraudLayout;
    private LinearLayout vulgarLayout;
    private LinearLayout adLayout;
    private LinearLayout abuseLayout;
    private LinearLayout illegalLayout;
    
    private CustomCheckBox fraudCheckBox;
    private CustomCheckBox vulgarCheckBox;
    private CustomCheckBox adCheckBox;
    private CustomCheckBox illegalCheckBox;
    private CustomCheckBox abuseCheckBox;
    private CustomCheckBox otherCheckBox;
    
    private TextView otherLabel;
    private TextView confirmButton;
    
    private EditText commentEdit;
    /**
     * Starts empty, so a confirm before any choice sends "".
     */
    private String selectedReason = "";
    /**
     * The select methods fix the index order: fraud row 0, vulgar 1, ad 2, abuse 3, illegal 4.
     * Reordering the array changes what each row sends.
     */
    private String[] reasons = {"存在欺诈骗钱行为","低俗色情","存在广告骚扰","辱骂骚扰","违法信息"};
    private ComplainDialog.ReasonCallback listener;

    public ComplainDialog(Context context, ComplainDialog.ReasonCallback listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Each fixed-reason selector follows this pattern: set the reason by index, check only its own
     * box, uncheck "other" and hide the edit box.
     */
    private void selectVulgar(View v) {
        selectedReason = reasons[1];
        fraudCheckBox.setChecked(false);
        vulgarCheckBox.setChecked(true);
        adCheckBox.setChecked(false);
        abuseCheckBox.setChecked(false);
        illegalCheckBox.setChecked(false);

        // Every selector must uncheck every other box, "other" included; a new option needs a line
        // in each selector, or two boxes can show as checked.
        otherCheckBox.setChecked(false);
        commentEdit.setVisibility(View.GONE);
    }

    private void selectFraud(View v) {
        selectedReason = reasons[0];
        fraudCheckBox.setChecked(true);
        vulgarCheckBox.setChecked(false);
        adCheckBox.setChecked(false);
        abuseCheckBox.setChecked(false);
        illegalCheckBox.setChecked(false);

        otherCheckBox.setChecked(false);
        commentEdit.setVisibility(View.GONE);
    }

    /**
     * Abuse uses reasons[3] and ad uses reasons[2]; the method order here differs from the array
     * order.
     */
    private void selectAbuse(View v) {
        selectedReason = reasons[3];
        fraudCheckBox.setChecked(false);
        vulgarCheckBox.setChecked(false);
        adCheckBox.setChecked(false);
        abuseCheckBox.setChecked(true);
        illegalCheckBox.setChecked(false);

        otherCheckBox.setChecked(false);
        commentEdit.setVisibility(View.GONE);
    }

    private void selectAd(View v) {
        selectedReason = reasons[2];
        fraudCheckBox.setChecked(false);
        vulgarCheckBox.setChecked(false);
        adCheckBox.setChecked(true);
        abuseCheckBox.setChecked(false);
        illegalCheckBox.setChecked(false);

        otherCheckBox.setChecked(false);
        commentEdit.setVisibility(View.GONE);
    }

    private void selectIllegal(View v) {
        selectedReason = reasons[4];
        fraudCheckBox.setChecked(false);
        vulgarCheckBox.setChecked(false);
        adCheckBox.setChecked(false);
        abuseCheckBox.setChecked(false);
        illegalCheckBox.setChecked(true);

        otherCheckBox.setChecked(false);
        commentEdit.setVisibility(View.GONE);
    }

    /**
     * Same as selectOther, for taps on the label next to the box. Both take the reason from the
     * comment text, and the text watcher keeps it current.
     */
    private void selectOtherLabel(View v) {
        selectedReason = commentEdit.getText().toString();
        fraudCheckBox.setChecked(false);
        vulgarCheckBox.setChecked(false);
        adCheckBox.setChecked(false);
        abuseCheckBox.setChecked(false);
        illegalCheckBox.setChecked(false);

        // "other" is checked before the edit box is shown, so afterTextChanged treats any later
        // typing as the reason.
        otherCheckBox.setChecked(true);
        commentEdit.setVisibility(View.VISIBLE);
    }

    private void selectOther(View v) {
        selectedReason = commentEdit.getText().toString();
        fraudCheckBox.setChecked(false);
        vulgarCheckBox.setChecked(false);
        adCheckBox.setChecked(false);
        abuseCheckBox.setChecked(false);
        illegalCheckBox.setChecked(false);

        otherCheckBox.setChecked(true);
        commentEdit.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void bindListeners() {
        // Fixed reasons are tapped on their whole row layout, while "other" has two targets: its
        // checkbox and its label.
        fraudLayout.setOnClickListener(this::selectFraud);
        vulgarLayout.setOnClickListener(this::selectVulgar);
        adLayout.setOnClickListener(this::selectAd);
        abuseLayout.setOnClickListener(this::selectAbuse);
        illegalLayout.setOnClickListener(this::selectIllegal);
        otherCheckBox.setOnClickListener(this::selectOther);
        otherLabel.setOnClickListener(this::selectOtherLabel);
        // Only the after-change hook acts; the other two are left empty.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Typed text becomes the reason only while "other" is checked. Text typed earlier is
            // applied again when "other" is checked later.
            @Override
            public void afterTextChanged(Editable s) {
                if(otherCheckBox.isChecked()) {
                    selectedReason = s.toString();
                }
            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void initViews() {
        // The view ids come from two different R classes; every field here must be found before
        // bindListeners attaches listeners to it.
        fraudLayout = (LinearLayout) findViewById(R.id.view1);
        vulgarLayout = (LinearLayout) findViewById(R.id.view2);
        adLayout = (LinearLayout) findViewById(com.evsazo.bcfa.R.id.view3);
        abuseLayout = (LinearLayout) findViewById(com.evsazo.bcfa.R.id.view4);
        illegalLayout = (LinearLayout) findViewById(com.evsazo.bcfa.R.id.view5);

        fraudCheckBox = (CustomCheckBox) findViewById(com.evsazo.bcfa.R.id.checkbox1);
        vulgarCheckBox = (CustomCheckBox) findViewById(com.evsazo.bcfa.R.id.checkbox2);
        adCheckBox = (CustomCheckBox) findViewById(com.evsazo.bcfa.R.id.checkbox3);
        abuseCheckBox = (CustomCheckBox) findViewById(com.evsazo.bcfa.R.id.checkbox4);
        illegalCheckBox = (CustomCheckBox) findViewById(com.evsazo.bcfa.R.id.checkbox5);

        otherLabel = (TextView) findViewById(com.evsazo.bcfa.R.id.view6_label);
        otherCheckBox = (CustomCheckBox) findViewById(com.evsazo.bcfa.R.id.checkbox6);
        confirmButton = findViewById(R.id.confirm);
        commentEdit = findViewById(com.evsazo.bcfa.R.id.comment);
    }

    private void onConfirmClick(View v) {
        // listener is called without a null check, so the constructor must get a non-null one.
        // Confirm sends the reason but does not dismiss; with "other" checked and nothing typed,
        // it sends an empty string.
        listener.onReasonConfirmed(selectedReason);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getWindowAnimations() {
        // Shares the BottomDialogAnim style with AddressDialog2.
        return com.evsazo.bcfa.R.style.BottomDialogAnim;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.dialog_complain;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public interface ReasonCallback {
        void onReasonConfirmed(String reason);
    }
    
}
