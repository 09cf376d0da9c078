// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient). Plain stand-in: it connects to
// nothing. registerPush makes a registration id on this device (kept in the app's preferences) and
// hands it to the app's PushMessageReceiver as the "register" result, by the broadcast action
// RECEIVE_MESSAGE inside the app; enable and disable only record the state.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class MiPushClient {
    /** The action PushMessageReceiver subclasses are registered for in the manifest. */
    public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        Intent intent = new Intent(RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND_MESSAGE,
                new MiPushCommandMessage(COMMAND_REGISTER, java.util.Collections.singletonList(regId), 0L));
        context.sendBroadcast(intent);
    }

    /** The registration id, or "" before registerPush. */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", "");
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("reg_id").apply();
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("disabled", false).apply();
    }

    public static void disablePush(Context context) {
        prefs(context).edit().putBoolean("disabled", true).apply();
    }
}
