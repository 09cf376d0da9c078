package app.apk;

import android.content.Context;

import com.evsazo.lwblibrary.utils.system.OAIdHelper;

/**
 * The device's OAID, asked of the phone makers' id service through the app's OAIdHelper.
 */
public class EnvProvider {
    private volatile String oaid;

    public void init(Context context) {
        new OAIdHelper((isSupport, id) -> oaid = isSupport ? id : null).getDeviceIds(context);
    }

    public String getOaid() {
        return oaid;
    }
}
