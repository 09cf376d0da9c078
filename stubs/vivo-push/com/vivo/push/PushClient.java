// Stand-in for vivo push (com.vivo.push.PushClient). Plain stand-in: it connects to nothing; turning
// push on succeeds at once and the registration id is a token made on this device (kept in the
// app's preferences so it stays the same).
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public final class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
        initialized = true;
    }

    public boolean isSupport() {
        return true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(initialized ? 0 : 1);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    /** The registration id, made once on this device; null before initialize(). */
    public String getRegId() {
        if (!initialized) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        return regId;
    }
}
