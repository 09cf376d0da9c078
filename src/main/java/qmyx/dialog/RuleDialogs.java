/*
 * Static helpers that each pop up a rules dialog from a fixed layout, all built the same way:
 * inflate the layout, wrap it in an AdvanceDialog with MyDialogStyle, make the layout's tv_confirm
 * view dismiss that dialog, show it, then size its window. The window width is the screen width
 * minus R.dimen.dp_60, and the height wraps the content; on a 1080 px screen where dp_60 resolves
 * to 180 px, the dialog is 900 px wide. The methods share no state, so each call opens a separate
 * dialog.
 */
package qmyx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog;
import com.evsazo.lwblibrary.utils.ScreenUtil;

public class RuleDialogs {
    public static void showRushBuyRules(Context mContext, final boolean isNewUser) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // isNewUser picks between two layouts; inflating with a null parent drops the root's XML
        // layout params, so the width is set on the window below.
        final View view = isNewUser ? inflater.inflate(R.layout.dialog_rush_buy_rules_newer, null) : inflater.inflate(R.layout.dialog_rush_buy_rules_older, null);
        final Dialog dialog = new AdvanceDialog(mContext, R.style.MyDialogStyle);

        // The lambda captures this dialog, so the confirm view closes the instance it belongs to;
        // if the layout lacks tv_confirm, findViewById returns null and this line throws before
        // anything is shown.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v ->dismissRushRule(dialog, v));
        dialog.setContentView(view);
        try {
            // Sizing happens only after show and inside the same try, so a failure while showing
            // also skips the resize.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams main = window.getAttributes();
            main.width = ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_60);
            main.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(main);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The clicked view is ignored; only the captured dialog is dismissed.
     */
    private static void dismissRushRule(Dialog dialogOfRushRules, View v)
    {
        dialogOfRushRules.dismiss();
    }

    /**
     * Same flow as showRushBuyRules with a single layout and no new-user branch.
     */
    public static void showBttxRules(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.dialog_bttx_rule, null);
        final Dialog dialog = new AdvanceDialog(mContext, R.style.MyDialogStyle);

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismissBttxRule(dialog, v));
        dialog.setContentView(view);
        try {
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams main = window.getAttributes();
            main.width = ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_60);
            main.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(main);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void dismissBttxRule(Dialog dialogBttxRule, View v)
    {
        dialogBttxRule.dismiss();
    }

    /**
     * Same flow again; only the inflated layout differs.
     */
    public static void showJingxuanRules(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.dialog_jingxuan_rule, null);
        final Dialog dialog = new AdvanceDialog(mContext, R.style.MyDialogStyle);

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismissJingxuanRule(dialog, v));
        dialog.setContentView(view);
        try {
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams main = window.getAttributes();
            main.width = ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_60);
            main.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(main);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void dismissJingxuanRule(Dialog dialogJingxuanRule, View v)
    {
        dialogJingxuanRule.dismiss();
    }

    /**
     * Same flow with the pintuan rule layout.
     */
    public static void showPintuanRules(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.dialog_pintuan_rule, null);
        final Dialog dialog = new AdvanceDialog(mContext, R.style.MyDialogStyle);

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismissPintuanRule(dialog, v));
        dialog.setContentView(view);
        try {
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams main = window.getAttributes();
            main.width = ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_60);
            main.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(main);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void dismissPintuanRule(Dialog dialogPintuanRule, View v)
    {
        dialogPintuanRule.dismiss();
    }
}
