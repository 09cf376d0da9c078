/*
 * Wraps HeytapPushManager in static helpers that register, unregister, pause and resume push and
 * read the registration id, and also receives data messages as a
 * CompatibleDataMessageCallbackService. The helpers take their context from
 * BaseApplication.getInstance(), and each one first checks isSupportPush, so devices without
 * support get no SDK calls past that check. register is the only helper that calls init, and it
 * forwards a successful registration id to PushManager.INSTANCE.onIdTokenReceived. getRegisterId
 * returns an empty string when push is unsupported.
 */
package com.evsazo.lwblibrary.push;

import android.content.Context;
import android.text.TextUtils;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import app.device.PushManager;

public class MyOppoService extends CompatibleDataMessageCallbackService {

    private static final String TAG = "MyOppoService";

    // oppo
    public static String getRegisterId() {
        BaseApplication application = BaseApplication.getInstance();
        if (HeytapPushManager.isSupportPush(application)) {
            // An empty id makes it call getRegister before reading the id again; that second read
            // is returned as is, empty or not.
            if (TextUtils.isEmpty(HeytapPushManager.getRegisterID())) {
                HeytapPushManager.getRegister();
            }
            return HeytapPushManager.getRegisterID();
        }
        // Unsupported devices get an empty string rather than null.
        return "";
    }

    public static void pausePush () {
        BaseApplication application = BaseApplication.getInstance();
        if (HeytapPushManager.isSupportPush(application)) {
            HeytapPushManager.pausePush();
        }
    }

    public static void resumePush () {
        BaseApplication application = BaseApplication.getInstance();
        if (HeytapPushManager.isSupportPush(application)) {
            HeytapPushManager.resumePush();
        }
    }

    public static void register () {
        BaseApplication application = BaseApplication.getInstance();
        // init runs before the support check, so the SDK is set up even on devices where
        // registration is then skipped.
        HeytapPushManager.init(application, false);
        if (HeytapPushManager.isSupportPush(application)) {
            HeytapPushManager.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET",
                    new ICallBackResultService() {
                        @Override
                        public void onRegister(int responseCode, String registerId) {
                            LogUtil.Companion.d(TAG, "responseCode=" + responseCode + ", registerID=" + registerId);
                            // Only a response code of 0 with a non-empty id reaches PushManager;
                            // any other code, or an empty id, is only logged.
                            if (responseCode == 0 && !TextUtils.isEmpty(registerId)) {
                                PushManager.INSTANCE.onIdTokenReceived(registerId);
                            }
                        }

                        @Override
                        public void onUnRegister(int responseCode) {

                        }

                        @Override
                        public void onSetPushTime(int i, String s) {

                        }

                        @Override
                        public void onGetPushStatus(int i, int i1) {

                        }

                        @Override
                        public void onGetNotificationStatus(int i, int i1) {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
        } else {
            // Without push support, register is never called, so onIdTokenReceived is not reached.
            LogUtil.Companion.d(TAG, "Not SupportPush");
        }
    }

    public static void unregister() {
        BaseApplication application = BaseApplication.getInstance();
        if (HeytapPushManager.isSupportPush(application)) {
            // Unregisters with the same key and secret as register; every callback body is empty,
            // so the outcome is not reported to the rest of the app.
            HeytapPushManager.unRegister(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", null, new ICallBackResultService() {
                @Override
                public void onUnRegister(int i) {

                }

                @Override
                public void onSetPushTime(int i, String s) {

                }

                @Override
                public void onRegister(int i, String s) {

                }

                @Override
                public void onGetPushStatus(int i, int i1) {

                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {

                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // Logs each incoming data message with an "a" marker, empty text for null, before the
        // parent class processes it.
        LogUtil.Companion.d("processMessage","a " + (dataMessage == null ? "" : dataMessage.toString()));
        super.processMessage(context, dataMessage);
    }
}
