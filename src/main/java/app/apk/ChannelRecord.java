package app.apk;

import android.content.ClipData;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record an install link leaves on the clipboard: its type (1 text, 2 rich text) and the data
 * bound to the link, kept as encoded JSON {"type":..,"data":..}.
 */
public class ChannelRecord {
    private final int type;
    private final String data;

    public ChannelRecord(int type, String data) {
        this.type = type;
        this.data = data;
    }

    /** Null for empty or unreadable text. */
    public static ChannelRecord fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            return new ChannelRecord(obj.optInt("type"), obj.optString("data"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The first clip item whose text holds a record; null when none does. */
    public static ChannelRecord fromClipData(ClipData clip) {
        if (clip == null) {
            return null;
        }
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = clip.getItemAt(i).getText();
            ChannelRecord record = text == null ? null : fromJson(StringCrypto.decrypt(text.toString()));
            if (record != null) {
                return record;
            }
        }
        return null;
    }

    public boolean hasType(int type) {
        return this.type == type;
    }

    public String getData() {
        return data;
    }

    public String toJson() {
        try {
            return new JSONObject().put("type", type).put("data", data).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
