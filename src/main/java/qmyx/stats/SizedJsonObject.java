/*
 * JSONObject that keeps a running estimate of its serialized size. Each put records, per key, the
 * length of key, value and punctuation, remove drops that entry, and estimateSize sums them, using
 * a nested Sizable's own estimate.
 */
package qmyx.stats;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SizedJsonObject extends JSONObject implements Sizable {
    /**
     * Two bytes for the braces, reused for the quotes around a string-like value.
     */
    private static final int objectOverhead = 2;
    /**
     * Two quotes around the key plus the colon.
     */
    private static final int pairOverhead = 3;
    private final LinkedHashMap<String, Integer> sizes = new LinkedHashMap<>();

    @Override
    public int estimateSize() {
        int initialBytes = objectOverhead;
        for (Integer num : sizes.values()) {
            initialBytes += num;
        }
        // length() minus one counts the commas between entries; e.g. put("a",1) stores 1+1+3=5, so
        // 2+5+1-1=7, the length of {"a":1}.
        return (initialBytes + length()) - 1;
    }

    @Override
    public JSONObject put(String key, int i) throws JSONException {
        if (!TextUtils.isEmpty(key)) {
            sizes.put(key, key.length() + String.valueOf(i).length() + pairOverhead);
        }
        return super.put(key, i);
    }

    @Override
    public Object remove(String key) {
        sizes.remove(key);
        return super.remove(key);
    }

    @Override
    public JSONObject put(String key, long j) throws JSONException {
        if (!TextUtils.isEmpty(key)) {
            sizes.put(key, key.length() + String.valueOf(j).length() + pairOverhead);
        }
        return super.put(key, j);
    }

    @Override
    public JSONObject put(String key, double d) throws JSONException {
        if (!TextUtils.isEmpty(key)) {
            sizes.put(key, key.length() + String.valueOf(d).length() + pairOverhead);
        }
        return super.put(key, d);
    }

    @Override
    public JSONObject put(String key, Object obj) throws JSONException {
        // super runs first, so a rejected key or value leaves sizes unchanged; a null value
        // removes the mapping, and its size goes too.
        JSONObject jsonObject = super.put(key, obj);
        if (obj == null) {
            sizes.remove(key);
        }
        if (!(TextUtils.isEmpty(key) || obj == null)) {
            if (obj instanceof Sizable) {
                sizes.put(key, key.length() + ((Sizable) obj).estimateSize() + pairOverhead);
            } else {
                // Other values count as their UTF-8 text plus quotes; e.g. put("k","hi") stores
                // 1+2+3+2=8, matching {"k":"hi"} at 2+8+1-1=10.
                sizes.put(key, key.length() + String.valueOf(obj).getBytes(StandardCharsets.UTF_8).length + pairOverhead + objectOverhead);
            }
        }
        return jsonObject;
    }

    @Override
    public JSONObject put(String key, boolean z) throws JSONException {
        if (!TextUtils.isEmpty(key)) {
            sizes.put(key, key.length() + String.valueOf(z).length() + pairOverhead);
        }
        return super.put(key, z);
    }
}
