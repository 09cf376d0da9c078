/*
 * Shows short text messages either through one shared platform Toast or through ToastHelper,
 * depending on the method and on TCSystemUtil.getNotifiState. Empty messages are dropped by every
 * method, and the guarded methods also drop a null context and print, rather than throw, any
 * exception.
 */
package com.evsazo.lwblibrary.utils.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.utils.TCSystemUtil;

import com.alibaba.fastjson.JSONObject;
import qmyx.toast.ToastHelper;

/**
 * Toast统一管理类
 */
public class TCToastUtils {

    /**
     * Shared by showToastBottom and showToastFast: it is created once from the application
     * context, and later calls only replace its text and gravity instead of making a new Toast.
     */
    private static Toast mToast;

    /**
     * toast
     */
    public static void showToast(String toast) {
        // Uses the context held by BaseApplication, so it can be called where no context is at
        // hand.
        showToast(BaseApplication.getInstance().getmContext(), toast);
    }

    /**
     * toast 底部
     */
    public static void showToastBottom(Context context, String toast) {
        try {
            if (context == null) {
                return;
            }
            if (TextUtils.isEmpty(toast)) {
                return;
            }
            // When getNotifiState is true, the shared Toast is shown 50 pixels above the bottom
            // edge; otherwise ToastHelper shows the text at the bottom with no offset.
            if (TCSystemUtil.getNotifiState(context)) {
                if (mToast == null) {
                    mToast = Toast.makeText(context.getApplicationContext(), toast, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(toast);
                }
                mToast.setGravity(Gravity.BOTTOM, 0, 50);
                mToast.show();
            } else {
                ToastHelper.setGravity(Gravity.BOTTOM, 0, 0);
                ToastHelper.show(toast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastFast(final Context context, JSONObject mTimTipsBean) {
        // The text comes from the "msg" key, and an empty or absent value shows nothing.
        String toast = mTimTipsBean.getString("msg");
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), toast, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(toast);
        }
        // Gravity is set again on every call because showToastBottom moves the same shared Toast
        // to the bottom.
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 50);
        mToast.show();
    }


    /**
     * toast
     */
    public static void showToast(Context context, String toast) {
        try {
            if (context == null) {
                return;
            }
            if (TextUtils.isEmpty(toast)) {
                return;
            }
            // Messages beginning with "Index:" are dropped. The context is only checked for null
            // here, because ToastHelper is called without it.
            if (toast.startsWith("Index:")) {
                return;
            }

            ToastHelper.setGravity(Gravity.CENTER, 0, 0);
            ToastHelper.show(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
