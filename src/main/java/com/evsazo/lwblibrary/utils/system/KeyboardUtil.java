/*
 * Soft-keyboard helpers. A static check guesses whether the keyboard is showing from the window's
 * visible frame, and instance methods hide or toggle the input method through InputMethodManager,
 * using the Context given to the constructor.
 */
package com.evsazo.lwblibrary.utils.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;

import com.evsazo.lwblibrary.utils.LogUtil;

public class  KeyboardUtil {

    private Context mContext;
    public KeyboardUtil(Context context) {
        mContext=context;
    }


    public static boolean isSoftShowing(Activity activity) {
        // A null activity reads as no keyboard shown.
        if (activity == null) return false;
        //获取当前屏幕的高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();

        //获取当前屏幕的可视区域
        Rect rect = new Rect();
        // rect.bottom is the lowest visible pixel above anything covering the window. With a decor
        // height of 2000, the threshold is 1500: a bottom of 1100 gives true, while 2000 gives
        // false.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        LogUtil.Companion.d("==h1:"+screenHeight/2+"/h2:"+rect.bottom);
        //如果可视高度大于原屏幕的高度的3/4、,说明键盘没有弹出
        return screenHeight*3/4 > rect.bottom;
    }


    /**
     * mContext must be an Activity, because the cast below throws otherwise.
     */
    public void closeKeybord() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm
                    .hideSoftInputFromWindow(((Activity) mContext)
                            .getWindow().getDecorView()
                            .getWindowToken(), 0);
        }
    }

    public void keyboard() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
