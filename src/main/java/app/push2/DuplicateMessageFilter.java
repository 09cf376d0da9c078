/*
 * Suppresses repeated push payloads for a package within one minute. isDuplicate hashes the bytes,
 * keys a shared static map by hash plus package name, and records the first-seen time. Every call
 * then evicts old entries while still holding the map's lock, which evictExpired relies on.
 */
package app.push2;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qmyx.stats.DigestUtil;

public class DuplicateMessageFilter {
    /**
     * Key is hash concatenated with package name; value is the elapsedRealtime milliseconds of the
     * first sighting.
     */
    private static final Map<String, Long> timestamps = new HashMap<>();

    // Drops entries recorded more than one minute ago
    private static void evictExpired() {
        long current = SystemClock.elapsedRealtime();

        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>(timestamps.size());
        for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
            // Window is 60000 ms: recorded at 10000 and checked at 70001 gives 60001 and is
            // evicted, while 70000 gives exactly 60000 and is kept.
            if (current - entry.getValue() > 1 * 60 * 1000) {
                keys.add(entry.getKey());
            }
        }

        for (String key : keys) {
            timestamps.remove(key);
        }
    }

    public static boolean isDuplicate(byte[] data, String pkgName) {
        // Invalid input is never reported as a duplicate and is not recorded.
        if (data == null || data.length == 0 || TextUtils.isEmpty(pkgName)) return false;

        String hash = DigestUtil.hash(data);
        if (TextUtils.isEmpty(hash)) return false;

        synchronized (timestamps) {
            boolean isDuplicate = false;

            // A repeat does not refresh the stored time, so the window runs from the first
            // sighting.
            if (timestamps.get(hash + pkgName) != null) {
                isDuplicate = true;
            }
            else {
                timestamps.put(hash + pkgName, SystemClock.elapsedRealtime());
            }

            // Eviction follows the lookup, so a stale entry still in the map counts as a duplicate
            // once more before removal.
            evictExpired();

            return isDuplicate;
        }
    }
}
