/*
 * Stand-in for the parameter map of the OkGo HTTP library (renamed qmyx.model.HttpParams in this
 * app), which Maven Central doesn't serve. Holds text values and files by key, in the order put.
 */
package qmyx.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    public void put(Map<String, String> params) {
        if (params == null) return;
        for (Map.Entry<String, String> e : params.entrySet()) put(e.getKey(), e.getValue());
    }

    /** A key put again replaces its value. */
    public void put(String key, String value) {
        if (key == null) return;
        List<String> values = new ArrayList<>();
        values.add(value == null ? "" : value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, int value) { put(key, String.valueOf(value)); }

    public void put(String key, long value) { put(key, String.valueOf(value)); }

    public void put(String key, float value) { put(key, String.valueOf(value)); }

    public void put(String key, double value) { put(key, String.valueOf(value)); }

    public void put(String key, boolean value) { put(key, String.valueOf(value)); }

    public void put(String key, char value) { put(key, String.valueOf(value)); }

    public void put(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    public void putFileParams(String key, List<File> files) {
        if (key != null && files != null && !files.isEmpty()) fileParamsMap.put(key, new ArrayList<>(files));
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
        fileParamsMap.remove(key);
    }

    public void clear() {
        urlParamsMap.clear();
        fileParamsMap.clear();
    }

    @Override
    public String toString() {
        return urlParamsMap + " files=" + fileParamsMap.keySet();
    }
}
