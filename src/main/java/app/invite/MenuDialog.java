/*
 * Bottom menu dialog built on BaseDialog. It slides in with the bottom animation, spans the full
 * width at wrapped height, and closes on an outside touch. initViews finds the first and third
 * option rows and the cancel text. bindListeners sends each one to a handler that calls the
 * matching MenuCallback method when a callback was given and then dismisses; cancel only
 * dismisses.
 */
package app.invite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

/**
 * 菜单弹窗
 * 功能：从底部弹出，包含两个选项和一个取消按钮
 */

public class MenuDialog extends BaseDialog {

    public interface MenuCallback{
        void onFirstOption();
        void onSecondOption();
        void onThirdOption();
    }

    /**
     * 第一个按钮布局
     */
    private LinearLayout firstOptionLayout;
    /**
     * 第三个按钮布局
     */
    private LinearLayout thirdOptionLayout;
    /**
     * 取消菜单
     */
    private MediumBoldTextView cancelText;
    /**
     * 菜单回调
     */
    private MenuCallback callback;


    public MenuDialog(Context context) {
        super(context);
    }

    public MenuDialog(Context context, MenuCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * 取消按钮回调
     *
     * @param view 被点击的视图
     */
    private void onCancelClick(View view) {
        // Cancel reports nothing to the callback; it only closes the menu.
        dismiss();
    }

    /**
     * 第一个选项点击回调
     *
     * @param view 被点击的视图
     */
    private void onFirstOptionClick(View view) {
        // Expects a callback from the two-argument constructor; it is called only when one was given.
        if (callback != null) {
            callback.onFirstOption();
        }
        dismiss();
    }

    /**
     * 第三个选项点击回调
     *
     * @param view 被点击的视图
     */
    private void onThirdOptionClick(View view) {
        // Same pattern as the first option: the callback is called if present, then the dialog is
        // dismissed.
        if (callback != null) {
            callback.onThirdOption();
        }
        dismiss();
    }

    @Override
    public int getWindowAnimations() {
        return ResourceIds.StyleIds.bottom_dialog_animation;
    }

    @Override
    public boolean isCanceledOnTouchOutsideEnabled() {
        // Returns true, as the base does, so a tap outside the menu closes it.
        return true;
    }

    @Override
    public int getGravity() {
        // Bottom edge, centred horizontally; together with the MATCH_PARENT width, the menu sits
        // along the whole bottom of the screen.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds.LayoutIds.dialog_menu;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        cancelText.setOnClickListener(view -> onCancelClick(view));
        firstOptionLayout.setOnClickListener(view -> onFirstOptionClick(view));
        thirdOptionLayout.setOnClickListener(view -> onThirdOptionClick(view));
    }

    @Override
    public void initViews() {
        // The casts expect these ids in dialog_menu to be a MediumBoldTextView and two
        // LinearLayouts.
        cancelText = (MediumBoldTextView) findViewById(ResourceIds.ViewIds.tv_menu_cancel);
        firstOptionLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_menu_first);
        thirdOptionLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_menu_third);
    }


}
