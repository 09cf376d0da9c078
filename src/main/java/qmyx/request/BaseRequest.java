package qmyx.request;

import java.io.File;

import qmyx.model.HttpParams;

/**
 * Parameters of one API request, handed to the request builders' params(...). The put forms
 * below are the names the callers use; each stores the value as text, a file as a file part.
 */
public class BaseRequest extends HttpParams {

    public void putString(String key, String value) { put(key, value); }

    public void putInt(String key, int value) { put(key, value); }

    public void putLong(String key, long value) { put(key, value); }

    public void putDouble(String key, double value) { put(key, value); }

    public void putBoolean(String key, boolean value) { put(key, value); }

    public void putFile(String key, File file) { put(key, file); }

    public void putParam(String key, Object value) { put(key, text(value)); }

    public void putValue(String key, Object value) { put(key, text(value)); }

    public void putHeader(String key, Object value) { put(key, text(value)); }

    public void addParam(String key, Object value) { put(key, text(value)); }

    public void add(String key, Object value) { put(key, text(value)); }

    public void addString(String key, String value) { put(key, value); }

    public void addStringParam(String key, String value) { put(key, value); }

    public void addInt(String key, int value) { put(key, value); }

    public void addIntParam(String key, int value) { put(key, value); }

    public void addDouble(String key, double value) { put(key, value); }

    public void addFile(String key, File file) { put(key, file); }

    public void setString(String key, String value) { put(key, value); }

    public void setInt(String key, int value) { put(key, value); }


    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
