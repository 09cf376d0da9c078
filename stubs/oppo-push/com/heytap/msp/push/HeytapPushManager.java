// Stand-in for OPPO push (com.heytap.msp.push.HeytapPushManager). Plain stand-in: it connects to
// nothing; register answers at once with code 0 and a registration id made on this device (kept in
// the app's preferences), unRegister forgets it, and pausing or resuming only records the state.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.msp.push.callback.ICallBackResultService;

import org.json.JSONObject;

import java.util.UUID;

public final class HeytapPushManager {
    private static SharedPreferences prefs;
    private static ICallBackResultService callback;
    private static boolean paused;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
        prefs = context.getApplicationContext().getSharedPreferences("oppo_push_stand_in", Context.MODE_PRIVATE);
    }

    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService service) {
        if (prefs == null) {
            init(context, false);
        }
        callback = service;
        String registerId = prefs.getString("register_id", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("register_id", registerId).apply();
        }
        if (service != null) {
            service.onRegister(0, registerId);
        }
    }

    public static void unRegister(Context context, String appKey, String appSecret, JSONObject extras,
                                  ICallBackResultService service) {
        if (prefs != null) {
            prefs.edit().remove("register_id").apply();
        }
        if (service != null) {
            service.onUnRegister(0);
        }
    }

    /** The registration id, or null before register. */
    public static String getRegisterID() {
        return prefs == null ? null : prefs.getString("register_id", null);
    }

    /** Asks for the registration id again; it reaches the callback given to register. */
    public static void getRegister() {
        String registerId = getRegisterID();
        if (callback != null && registerId != null) {
            callback.onRegister(0, registerId);
        }
    }

    public static void pausePush() {
        paused = true;
    }

    public static void resumePush() {
        paused = false;
    }
}
