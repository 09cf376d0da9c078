/*
 * Centered, non-cancelable membership prompt whose button and message text depend on four int
 * fields set through setters. setClaimState picks the text from claimState, memberOnly, rewardType
 * and the given claim result, while show redraws both texts from claimState and the claim result
 * alone. The primary button calls confrim and the close icon calls clearn on the optional
 * callback; neither click dismisses the dialog.
 */
package qmyx.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.soltalia.loginmodule.R;

import app.invite.BaseDialog;

/**
 * 点击确认按钮的对话框
 */
public class MembershipDialog extends BaseDialog {


    private BaseDialog.ConfirmCallback listener;
    private TextView primaryButton;

    public MembershipDialog(Context context) {
        super(context);
    }

    private int memberOnly;
    /**
     * Starts at -1, which matches none of the 1, 2 or 8 branches, so with memberOnly 1 and no
     * reward type set, the message is left unchanged.
     */
    private int rewardType=-1;
    private int claimState;
    private int claimResult;

    public MembershipDialog(Context context, int memberOnly, BaseDialog.ConfirmCallback listener) {
        super(context);
        this.listener = listener;
        this.memberOnly = memberOnly;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.membershipDialog;
    }


    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        return false;
    }

    @Override
    public void initViews() {
        primaryButton = findViewById(R.id.primaryButton);
        closeButton = findViewById(R.id.closeButton);
        messageView = findViewById(R.id.messageView);
    }

    @Override
    public void initData() {

    }

    private AppCompatImageView closeButton;

    @Override
    public void bindListeners() {
        primaryButton.setOnClickListener(this::onConfirmClick);
        closeButton.setOnClickListener(this::onClearClick);
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.confrim();
        }
    }

    private void onClearClick(View view) {
        if (listener != null) {
            listener.clearn();
        }
    }

    private TextView messageView;

    /**
     * The branch reads the claimState field, so setClaimStateFlag must run first for it to take
     * effect. Example: claimState 1, memberOnly 1 and rewardType 8 set the points-deduction
     * message and the free-claim button; claimState 0 with result 1 shows the success text.
     * Nothing changes while messageView is null, and primaryButton is written without its own null
     * check.
     */
    public void setClaimState(int claimResult) {
        this.claimResult = claimResult;
        if (messageView != null) {
            if (claimState == 1) {
                if (memberOnly == 1) {
                    if (this.rewardType == 2) {
                        messageView.setText("领取会员\n即可享受会员积分兑换~");
                    }else if (this.rewardType == 8) {
                        messageView.setText("领取会员\n即可享受会员积分抵扣~");
                    } else if (this.rewardType == 1) {
                        messageView.setText("领取会员\n即可享受会员专属价~");
                    }
                } else {
                    messageView.setText("您还不是会员~");
                }
                primaryButton.setText("免费领取");
            } else {
                if (claimResult == 1) {
                    primaryButton.setText("知道了");
                    messageView.setText("恭喜您领取会员成功~");
                } else {
                    primaryButton.setText("重新开通");
                    if (memberOnly == 1) {
                        messageView.setText("仅会员可兑换\n您的会员已过期~");
                    } else {
                        messageView.setText("您的会员已过期~");
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        // Needs the views from initViews. It rewrites both texts from claimState and claimResult
        // only, so a message chosen by setClaimState before show is replaced; for example,
        // claimState 1 always ends with the not-a-member text here.
        super.show();
        if (claimState == 1) {
            primaryButton.setText("免费领取");
            messageView.setText("您还不是会员~");
        } else {
            if (claimResult == 1) {
                primaryButton.setText("知道了");
                messageView.setText("恭喜您领取会员成功~");
            } else {
                primaryButton.setText("重新开通");
                messageView.setText("您的会员已过期~");
            }
        }
    }

    public void setMemberOnly(int memberOnly) {
        this.memberOnly = memberOnly;
    }

    public void setClaimStateFlag(int claimState) {
        this.claimState = claimState;

    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;

    }

}
