/*
 * Turns the semicolon-separated "name" string of a JSON config into ConfigEntry objects.
 * parseEntries splits that string with splitNames and keeps each piece whose EntryType.parse
 * result is not EntryType.None. It attaches to each kept entry the quoted values that parseParams
 * extracts. applyTidParams then consumes one such entry: it acts only when the entry's params hold
 * exactly three values and the first is "tid", and it passes the other two values to the shared
 * TidTracker.
 */
package app.config2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.session2.AppInfoProvider;
import qmyx.tid.TidTracker;

public class ConfigEntry {
    public String name;
    public EntryType type;
    public String[] params;

    public ConfigEntry(String name) {
        this.name = name;
    }

    public ConfigEntry(String name, EntryType type) {
        this.name = name;
        this.type = type;
    }

    public EntryType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String[] getParams() {
        return params;
    }

    /**
     * Returns an empty list, never null, for a null config or an absent or empty name. A name that
     * appears twice produces two separate entries.
     */
    public static List<ConfigEntry> parseEntries(JSONObject config) {
        List<ConfigEntry> result = new ArrayList<>();
        if (config == null) {
            return result;
        }
        String rawNames = config.optString("name", "");
        String[] split = splitNames(rawNames);
        if (split == null) {
            return result;
        }
        for (int i = 0; i < split.length; i++) {
            EntryType type = EntryType.parse(split[i]);
            if (type != EntryType.None) {
                ConfigEntry entry = new ConfigEntry(split[i], type);
                // params stays null when the name has no delimited section, and applyTidParams
                // treats that case as a no-op.
                entry.params = parseParams(split[i]);
                result.add(entry);
            }
        }
        return result;
    }

    public static void applyTidParams(ConfigEntry entry) {
        String[] params = entry.getParams();
        if (params == null || params.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", params[0])) {
            TidTracker tidTracker = TidTracker.getInstance(AppInfoProvider.getInstance().getContext());
            // Nothing is saved unless both the second and third values are non-empty.
            if (!TextUtils.isEmpty(params[1]) && !TextUtils.isEmpty(params[2])) {
                tidTracker.save(params[1], params[2]);
            }
        }
    }

    public static String[] splitNames(String nameString) {
        if (!TextUtils.isEmpty(nameString)) {
            // String.split drops trailing empty pieces, so "a;b;;" yields two names, while "a;;b"
            // keeps an empty middle name that then goes through EntryType.parse.
            return nameString.split(";");
        }
        return null;
    }

    // Extracts the quoted, comma-separated values between the outer parentheses of a name.
    public static String[] parseParams(String name) {
        List<String> result = new ArrayList<>();
        int start = name.indexOf(40);
        int end = name.lastIndexOf(41);
        // Null is returned when either delimiter is missing or the last closing one does not come
        // after the first opening one.
        if (start == -1 || end == -1 || end <= start) {
            return null;
        }
        String wrappedParams = name.substring(start + 1, end);
        // Limit -1 keeps trailing empty values. The pattern consumes the quote-comma-quote between
        // values, so the inner text 'x' , 'y' splits into 'x and y'. The replaceAll calls below
        // then strip the leftover quotes to give x and y, and they also remove any quote
        // characters inside a value.
        String[] split = wrappedParams.split("' *, *'", -1);
        for (String item : split) {
            item = item.trim();
            item = item.replaceAll("'", "");
            item = item.replaceAll("\"", "");
            result.add(item);
        }
        return result.toArray(new String[0]);
    }
}
