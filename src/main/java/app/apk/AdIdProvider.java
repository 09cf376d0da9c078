package app.apk;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The device's Google advertising id, read through Google Play services' AdvertisingIdClient when
 * the app carries it; null where it does not.
 */
public class AdIdProvider {

    public static class AdIdInfo {
        private final String id;
        private final boolean limitAdTracking;

        AdIdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    public static AdIdInfo getAdIdInfo(Context context) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Method id = info.getClass().getMethod("getId");
            Method limited = info.getClass().getMethod("isLimitAdTrackingEnabled");
            return new AdIdInfo((String) id.invoke(info), (Boolean) limited.invoke(info));
        } catch (Throwable e) {
            return null;
        }
    }
}
