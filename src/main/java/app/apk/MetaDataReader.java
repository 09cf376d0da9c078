/*
 * Reads application meta-data entries from the manifest and turns them into an app key string and
 * two boolean flags, using defaults when an entry is absent.
 */
package app.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataReader {
    private static Object readMetaData(Context context, String name) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            // metaData is null when the manifest declares no meta-data entries, and that case
            // reads as absent.
            return meta != null ? meta.get(name) : null;
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
    }

    public static String getAppKey(Context context) {
        Object value = readMetaData(context, "com.openinstall.APP_KEY");
        if (value != null) {
            try {
                // Non-string entries are stringified, so a numeric key 12345 becomes "12345".
                return String.valueOf(value);
            } catch (Exception ignored) {
                return "";
            }
        }
        return "";
    }

    public static boolean isPbEnabled(Context context) {
        Object value = readMetaData(context, "com.openinstall.PB_ENABLED");
        if (value != null) {
            try {
                // parseBoolean gives true only for "true" in any letter case. A present value such
                // as "yes" or 1 therefore gives false, while an absent entry gives true.
                return Boolean.parseBoolean(String.valueOf(value));
            } catch (Exception ignored) {
                return true;
            }
        }
        return true;
    }

    public static boolean isPbSignal(Context context) {
        Object value = readMetaData(context, "com.openinstall.PB_SIGNAL");
        if (value != null) {
            try {
                return Boolean.parseBoolean(String.valueOf(value));
            } catch (Exception ignored) {
                return true;
            }
        }
        return true;
    }
}
