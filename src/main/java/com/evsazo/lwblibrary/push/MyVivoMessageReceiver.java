/*
 * Wraps the vivo PushClient in static helpers and is itself an OpenClientPushMessageReceiver.
 * initialize starts the client and then turns push on; when the turnOnPush listener reports state
 * 0, the current registration id is read and, if non-empty, passed to
 * PushManager.INSTANCE.handleIdToken. The helpers take their context from
 * BaseApplication.getInstance().
 */
package com.evsazo.lwblibrary.push;

import android.content.Context;
import android.text.TextUtils;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import app.device.PushManager;

public class MyVivoMessageReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = "_Manager";

    // vivo
    public static String getRegId() {
        BaseApplication application = BaseApplication.getInstance();
        // Returns whatever id PushClient holds at the moment of the call.
        return PushClient.getInstance(application).getRegId();
    }

    public static void unRegister() {
    }

    public static void turnOnPush() {
        Context context = BaseApplication.getInstance();
        LogUtil.Companion.d(TAG, "turnOnPush");
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                // Only state 0 leads to reading the id; any other state does nothing.
                if (i == 0) {
                    String regId = getRegId();
                    if (!TextUtils.isEmpty(regId)) {
                        // A non-empty id is passed with true; an empty id is skipped but still
                        // logged below.
                        PushManager.INSTANCE.handleIdToken(regId, true);
                    }
                    LogUtil.Companion.d(TAG, "regId = " + regId + ", isSupport = " + PushClient.getInstance(context).isSupport());
                }
            }
        });
    }

    public static void turnOffPush() {
        PushClient.getInstance(BaseApplication.getInstance()).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {

            }
        });
    }

    public static void initialize() {
        Context context = BaseApplication.getInstance();
        try {
            // turnOnPush runs only after initialize returns without throwing; a VivoPushException
            // skips it and is printed and logged instead.
            PushClient.getInstance(context).initialize();
            turnOnPush();
        } catch (VivoPushException e) {
            e.printStackTrace();
            LogUtil.Companion.d(TAG, e.toString());
        }
    }
}
