package com.evsazo.lwblibrary.utils.system;

import android.content.Context;

/**
 * Asks the device for its OAID (the anonymous advertising id of Chinese phone makers) and hands the
 * answer to the listener. The makers' id service (MSA) is not part of this build, so every device
 * answers "not supported" with an empty id.
 */
public class OAIdHelper {

    public interface AppIdsUpdater {
        void onIdsValid(boolean isSupport, String oaid);
    }

    private final AppIdsUpdater listener;

    public OAIdHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        if (listener != null) {
            listener.onIdsValid(false, "");
        }
    }

    /** The same ask with the id service's certificate, which the server hands out (WelcomeActivity). */
    public void getDeviceIds(Context context, String certificate) {
        getDeviceIds(context);
    }
}
