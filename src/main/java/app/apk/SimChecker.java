package app.apk;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Whether the phone holds a ready SIM card.
 */
public class SimChecker {
    private static final SimChecker INSTANCE = new SimChecker();

    public static SimChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
