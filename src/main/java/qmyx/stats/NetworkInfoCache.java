/*
 * Wraps a NetworkInfo and memoizes each non-null property the first time it is read, keyed by the
 * method name. Each typed getter passes its key to lookup and casts the cached value.
 */
package qmyx.stats;

import android.net.NetworkInfo;

import java.util.concurrent.ConcurrentHashMap;

public class NetworkInfoCache {
    private final ConcurrentHashMap<String, Object> cache;
    private final NetworkInfo info;

    public NetworkInfoCache(NetworkInfo info) {
        cache = new ConcurrentHashMap<>();
        this.info = info;
    }

    /**
     * Double-checked: the lock is the key string itself, and since every key passed here is a
     * string literal, calls for the same property share one interned object while different
     * properties do not block each other.
     */
    private <T> T lookup(String key) {
        if (!cache.containsKey(key)) {
            synchronized (key) {
                if (!cache.containsKey(key)) {
                    // A null value is not stored, so a later call queries info again; a key with
                    // no matching case also ends here and yields null.
                    Object obj = null;
                    switch (key) {
                        case "getType":
                            obj = info.getType();
                            break;
                        case "getTypeName":
                            obj = info.getTypeName();
                            break;
                        case "getSubtype":
                            obj = info.getSubtype();
                            break;
                        case "getSubtypeName":
                            obj = info.getSubtypeName();
                            break;
                        case "isConnected":
                            obj = info.isConnected();
                            break;
                        case "getState":
                            obj = info.getState();
                            break;
                        case "getDetailedState":
                            obj = info.getDetailedState();
                            break;
                    }
                    if (obj != null) {
                        cache.put(key, obj);
                    }
                }
            }
        }
        // Unchecked cast; the caller's expected type must match what the switch stored for that
        // key.
        return (T) cache.get(key);
    }

    public int getNetworkType() {
        return (Integer) lookup("getType");
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return (NetworkInfo.DetailedState) lookup("getDetailedState");
    }

    public NetworkInfo.State getState() {
        return (NetworkInfo.State) lookup("getState");
    }

    public boolean isConnected() {
        return (Boolean) lookup("isConnected");
    }

    public String getTypeName() {
        return (String) lookup("getTypeName");
    }

    public int getSubtype() {
        return (Integer) lookup("getSubtype");
    }

    public String getSubtypeName() {
        return (String) lookup("getSubtypeName");
    }
}
