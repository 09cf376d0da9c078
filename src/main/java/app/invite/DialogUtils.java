/*
 * Static helpers that show and close dialogs without letting exceptions escape. Two more helpers
 * build ready-made dialogs from library layouts: a centred loading dialog that is returned
 * unshown, and a one-button message dialog that is shown and sized in place. Both are
 * AdvanceDialog instances with the custom_dialog style.
 */
package app.invite;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;

/**
 * 弹窗工具类
 *
 */
public class DialogUtils {
    
    /**
     * 安全地关闭弹窗，忽略关闭时的异常
     */
    public static void dismissSafely(Dialog mDialogUtils) {
        // Only a non-null dialog that is showing gets dismissed; any exception is swallowed
        // without logging.
        try {
            if (mDialogUtils != null && mDialogUtils.isShowing()) {
                mDialogUtils.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResourceIds.LayoutIds.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(ResourceIds.ViewIds.loading_layout);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(ResourceIds.ViewIds.loading_image);
        TextView tipTextView = (TextView) v.findViewById(ResourceIds.ViewIds.loading_tip);// 提示文字
        // msg is put straight into the tip text view.
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new AdvanceDialog(context,ResourceIds.StyleIds.custom_dialog);// 创建自定义样式dialog

        // The back key can cancel it, but a touch outside it cannot.
        loadingDialog.setCancelable(true);// 设置可取消
        loadingDialog.setCanceledOnTouchOutside(false);
        // The loading_layout view found inside the inflated view becomes the content, sized to
        // wrap its contents.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(ResourceIds.StyleIds.dialog_window_animation);
        // A dim amount of zero leaves the screen behind the dialog undarkened.
        dialogWindow.setDimAmount(0f);

        // Returned unshown; showSafely can show it and dismissSafely can close it.
        return loadingDialog;

    }

    public static void showSafely(Dialog dialog){
        try {
            // A null dialog is ignored. An exception from show is printed and logged with its
            // message, and is never rethrown.
            if (dialog != null){
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.Companion.getInstance().d("==e:"+e.getMessage());
        }
    }

    public static void showMessageDialog(Context context,String title,String content,String buttonTitleStr){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResourceIds.LayoutIds.dialog_message_single, null);// 得到加载view

        Dialog loadingDialog = new AdvanceDialog(context,ResourceIds.StyleIds.custom_dialog);// 创建自定义样式dialog
        TextView tv_title = (TextView)v.findViewById(ResourceIds.ViewIds.tv_message_title);
        TextView tv_content = (TextView)v.findViewById(ResourceIds.ViewIds.tv_message_content);
        TextView tv_button = (TextView)v.findViewById(ResourceIds.ViewIds.tv_message_button);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_button.setText(buttonTitleStr);
        // The single button only dismisses; nothing is reported back to the caller.
        v.findViewById(ResourceIds.ViewIds.tv_message_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.dismiss();
            }
        });
        loadingDialog.setContentView(v);
        // The width is set after show: a 1080-pixel screen with a 96-pixel
        // dialog_horizontal_margin gives 984. Anything thrown while showing or sizing is printed
        // and dropped.
        try {
            loadingDialog.show();
            Window dialogWindow = loadingDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtil.getScreenWidth(context)-context.getResources().getDimensionPixelSize(ResourceIds.DimenIds.dialog_horizontal_margin);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
