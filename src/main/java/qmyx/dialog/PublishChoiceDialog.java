/*
 * Presents a bottom sheet offering two publishing paths and launches the matching screen through
 * ARouter. initViews finds the two option rows and a close icon, and bindListeners wires them.
 * Each option handler is gated by BtnClickUtil.isFastClick, reports an analytics event, opens its
 * route for a result with request code 1 on the hosting Activity, and then dismisses. Back press
 * and outside taps both close the sheet.
 */
package qmyx.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.utils.BtnClickUtil;

import app.analytics.StatisticsUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import app.invite.BaseDialog;

public class PublishChoiceDialog extends BaseDialog {

    private RelativeLayout buyerShowLayout;
    private RelativeLayout vlogLayout;
    private AppCompatImageView closeButton;

    private PublishListener listener;

    public interface PublishListener {
        void onVlogChosen();

        void onBuyerShowChosen();
    }

    public PublishChoiceDialog(Context context) {
        super(context);
    }

    public PublishChoiceDialog(Context context, PublishListener l) {
        super(context);
        this.listener = l;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.activity_issue;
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
        return com.evsazo.bcfa.R.style.BottomDialogAnim;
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
    public boolean isDialogCancelable() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        buyerShowLayout.setOnClickListener(this::onBuyerShowClick);
        vlogLayout.setOnClickListener(this::onVlogClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void initViews() {
        // These ids come from cn.jiguang.imui.R while the layout comes from com.evsazo.bcfa.R.
        // Each view must exist in the inflated layout, or the later setOnClickListener calls
        // throw.
        buyerShowLayout = findViewById(R.id.view1);
        vlogLayout = findViewById(R.id.view2);
        closeButton = findViewById(R.id.close);
    }

    /**
     * Proceeds only when isFastClick returns true; otherwise the tap is ignored and the sheet
     * stays open. The Activity cast means the dialog must be built from an Activity context, and
     * the result for request code 1 returns to that Activity's onActivityResult.
     */
    private void onBuyerShowClick(View v) {
        if (BtnClickUtil.isFastClick(context, v)) {
            StatisticsUtil.reportUmengEvent(getContext(), "qmyx_event_PublishBuyerShow");
            ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation((Activity) context, 1);
            dismiss();
        }
    }

    private void onVlogClick(View v) {
        if (BtnClickUtil.isFastClick(context, v)) {
            StatisticsUtil.reportUmengEvent(getContext(), "qmyx_event_PublishVlog");
            ARouter.getInstance().build("/qmyx/video/record").navigation((Activity) context, 1);
            dismiss();
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
