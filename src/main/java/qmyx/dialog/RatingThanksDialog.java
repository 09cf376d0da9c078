/*
 * Shows a centred dialog with a title, a thank-you message naming a points amount, and a row of
 * rating icons. The caller shows the dialog and then fills it with showRatingResult, which needs
 * the views found in initViews. Confirm is gated by BtnClickUtil.isFastClick. It sends the user to
 * the points screen or to login depending on the cached token, then notifies the optional listener
 * and dismisses.
 */
package qmyx.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.TCTextUtil;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

import app.invite.BaseDialog;

public class RatingThanksDialog extends BaseDialog {

    private MediumBoldTextView titleText;
    private TextView contentText;
    private LinearLayout ratingLayout;

    private TextView confirmButton;

    private RatingListener listener;

    public interface RatingListener {
        void onConfirm();
    }

    public RatingThanksDialog(Context context) {
        super(context);
    }

    public RatingThanksDialog(Context context, RatingListener l) {
        super(context);
        this.listener = l;
    }

    @Override
    public int getLayoutRes() {
        return com.evsazo.bcfa.R.layout.newcar_measurement_dialog;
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
        return true;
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
    }

    @Override
    public void initViews() {
        confirmButton = findViewById(R.id.confirm);
        titleText = findViewById(com.evsazo.bcfa.R.id.title);
        ratingLayout = findViewById(com.evsazo.bcfa.R.id.rating);
        contentText = findViewById(R.id.content);
    }

    /**
     * Builds one 18dp square icon per unit of count and appends it to ratingLayout; every icon
     * after the first gets a 12dp start margin. For count 3 the margins are 0, 12 and 12dp, so the
     * row spans 3×18 + 2×12 = 78dp. A count of 0 or less adds nothing, and the layout is never
     * cleared, so a second call appends to the icons already there.
     */
    public void showRatingResult(int count, String title, String integralCount) {
        titleText.setText(title);
        // integralCount is wrapped by TCTextUtil.getHtmlTextString, and the whole sentence is
        // parsed by Html.fromHtml, so the amount shows with its own markup inside the text.
        String content = "谢谢你的认可，我会继续努力的，为了表示对你的感谢，我准备了" + TCTextUtil.getHtmlTextString(integralCount, "#DD1A21") + "个积分，快去收下吧！";
        contentText.setText(Html.fromHtml(content));

        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(com.evsazo.bcfa.R.drawable.icon_true_level);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(context,18f),
                    ScreenUtil.dp2px(context,18f));
            if (i != 0) {
                lp.setMarginStart(ScreenUtil.dp2px(context,12f));
            }
            iv.setLayoutParams(lp);
            ratingLayout.addView(iv);
        }
    }

    private void onConfirmClick(View v) {
        if (BtnClickUtil.isFastClick(context, v)) {
            if (!UserInfoCache.getToken(context).equals("")) {
                BaseJumpUtil.INSTANCE.startIntegralCenter((Activity) context);
            } else {
                BaseJumpUtil.INSTANCE.startLogin((Activity) context);
            }
            // The listener is null-checked because the one-argument constructor leaves it unset.
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

}
