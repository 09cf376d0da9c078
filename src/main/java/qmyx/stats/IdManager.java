/*
 * Process-wide singleton that chooses one identifier provider when it is created and adds its
 * results to request maps. putIds writes only non-empty ids, plus the provider's type code.
 * Depending on DeviceUtils.shouldSkipIdCache, getOaid either queries the provider every time or
 * keeps its answer for a day.
 */
package qmyx.stats;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.log.LogUtil2;

public class IdManager implements IdProvider {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IdManager instance;
    private Context appContext;
    private String cachedOaid;
    private long lastUpdateTime;
    private IdProvider provider;
    private int providerType;

    private IdManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.provider = IdProviderFactory.createProvider(context);
        // Read right after createProvider sets it, so it matches the provider just chosen.
        this.providerType = IdProviderFactory.providerType;
        LogUtil2.info("create id manager is: " + this.providerType);
    }
    
    public static IdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IdManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later contexts are ignored.
                    instance = new IdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isSupported() {
        return provider.isSupported();
    }

    public void putIds(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String udid = getUdid();
        if (!TextUtils.isEmpty(udid)) {
            map.put("udid", udid);
        }
        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        }
        String vaid = getVaid();
        if (!TextUtils.isEmpty(vaid)) {
            map.put("vaid", vaid);
        }
        String aaid = getAaid();
        if (!TextUtils.isEmpty(aaid)) {
            map.put("aaid", aaid);
        }
        // Always written, even when no id was found. For example, "0" is written when
        // NullIdProvider was chosen.
        map.put("oaid_type", String.valueOf(providerType));
    }

    @Override
    public String getOaid() {
        String oaid;
        if (DeviceUtils.shouldSkipIdCache(this.appContext)) {
            // This path bypasses the cache entirely and leaves cachedOaid and lastUpdateTime
            // untouched.
            return nullToEmpty(this.provider.getOaid());
        }
        // Query the provider at most once per day; otherwise serve the cached value
        long currentTimeMillis = System.currentTimeMillis();
        // The first call always refreshes because lastUpdateTime starts at 0. abs also forces a
        // refresh if the clock moves backwards. An empty result does not start the day, so the
        // next call asks the provider again.
        if (Math.abs(currentTimeMillis - this.lastUpdateTime) > 86400000) {
            String fresh = nullToEmpty(this.provider.getOaid());
            if (!fresh.isEmpty()) {
                this.lastUpdateTime = currentTimeMillis;
            }
            // An empty fresh value still replaces the cached one.
            this.cachedOaid = fresh;
            oaid = fresh;
        } else {
            oaid = nullToEmpty(this.cachedOaid);
        }
        return oaid;
    }

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public String getVaid() {
        // Returns null, so putIds never adds the "vaid" key; the same holds for aaid and udid
        // below.
        return null;
    }

    public String getAaid() {
        return null;
    }

    public String getUdid() {
        return null;
    }

    public void reset() {
    }
}
