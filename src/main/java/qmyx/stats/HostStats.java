/*
 * Keeps one host name with an ordered list of fallback entries, newest at the end. Entries are
 * added or replaced in place and trimmed by prune. selectLatest scans from the end for a usable
 * entry and records the pick with HostManager. The object round-trips through JSON under "host"
 * and "fbs", and the methods that touch the list are synchronized on the instance.
 */
package qmyx.stats;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HostStats {
    private String host;
    private final ArrayList<HostFallback> fallbacks = new ArrayList<>();

    public HostStats(String host) {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("the host is empty");
        }
        this.host = host;
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("host", host);
        JSONArray array = new JSONArray();
        for (HostFallback fb : fallbacks) {
            array.put(fb.toJson());
        }
        json.put("fbs", array);
        return json;
    }

    /**
     * Returns null when no entry is usable; only the returned entry's host is recorded.
     */
    public synchronized HostFallback selectLatest() {
        for (int index = fallbacks.size() - 1; index >= 0; index--) {
            HostFallback hostFallback = fallbacks.get(index);
            if (hostFallback.isUsable()) {
                HostManager.getInstance().recordSelected(hostFallback.getHost());
                return hostFallback;
            }
        }
        return null;
    }

    /**
     * A match by isSameAs keeps its index, so replacing does not move an entry toward the end;
     * without a match the entry is appended.
     */
    public synchronized void addOrReplace(HostFallback fallback) {
        int i = 0;
        while (i < fallbacks.size()) {
            if (fallbacks.get(i).isSameAs(fallback)) {
                fallbacks.set(i, fallback);
                break;
            }
            i++;
        }

        if (i >= fallbacks.size()) {
            fallbacks.add(fallback);
        }
    }

    /**
     * Entries are appended after whatever the list already holds, each built with the host just
     * read.
     */
    public synchronized HostStats fromJson(JSONObject json) throws JSONException {
        host = json.getString("host");
        JSONArray array = json.getJSONArray("fbs");
        for (int i = 0; i < array.length(); i++) {
            fallbacks.add(new HostFallback(host).fromJson(array.getJSONObject(i)));
        }

        return this;
    }

    public synchronized void prune(boolean half) {
        // Walks backwards so removing index i does not shift the entries still to be visited.
        for (int i = fallbacks.size() - 1; i >= 0; i--) {
            HostFallback fb = fallbacks.get(i);
            // half true drops only expired entries; false drops every entry that is not valid.
            if (half) {
                if (fb.isExpired()) {
                    fallbacks.remove(i);
                }
            } else {
                if (!fb.isValid()) {
                    fallbacks.remove(i);
                }
            }
        }
    }

    public HostStats() {
    }

    public String getHost() {
        return host;
    }

    /**
     * Returns the internal list itself, so callers' changes affect this object and bypass its
     * lock.
     */
    public ArrayList<HostFallback> getFallbacks() {
        return fallbacks;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(host);
        buf.append("\n");
        for (HostFallback fb : fallbacks) {
            buf.append(fb);
        }
        return buf.toString();
    }
}
