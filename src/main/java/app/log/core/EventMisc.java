/*
 * Models a free-form log event made of caller-supplied parameters and a log type, and moves that
 * pair between JSON, database rows and upload payloads. Storage and packing keep params as one
 * serialized string field, while toJson spreads its keys into the top level of the upload object.
 */
package app.log.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventMisc extends EventBase {

    /**
     * params is serialized here, so later changes to the passed object are not seen by this event.
     */
    public EventMisc(@NonNull String logType, @NonNull JSONObject params) {
        this.logType = logType;
        this.params = params.toString();
    }

    @NonNull
    public String params;

    @NonNull
    public String logType;

    @Override
    public void packFields(@NonNull JSONObject json) throws JSONException {
        json.put("local_time_ms", localTimeMs);
        json.put("params", params);
        json.put("log_type", logType);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", eventIndex);
        json.put("session_id", sessionId);
        // user_id is sent only when positive, and user_unique_id only when non-empty.
        if (userId > 0) {
            json.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(userUniqueId)) {
            json.put("user_unique_id", userUniqueId);
        }
        json.put("log_type", logType);
        // Each params key is written after the fixed fields, so a key such as log_type or
        // session_id inside params overwrites the fixed value; the duplicate is only logged. If
        // params fails to parse, the failure is logged and the object is returned with just the
        // fixed fields.
        try {
            JSONObject params = new JSONObject(this.params);
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = params.get(key);
                if (json.opt(key) != null) {
                    Logger.log("misc事件存在重复的key", null);
                }
                json.put(key, value);
            }
        } catch (Exception e) {
            Logger.log("解析 event misc 失败", e);
        }
        return json;
    }

    @Override
    public EventBase fromJson(@NonNull JSONObject object) {
        super.fromJson(object);
        params = object.optString("params", null);
        logType = object.optString("log_type", null);
        return this;
    }

    @Override
    public int readCursor(@NonNull Cursor cursor) {
        // Reads columns 8 and 9 after the base fields and returns 10, one past the last index
        // read. The order must match getColumns, which appends the same two names after the base
        // columns.
        super.readCursor(cursor);
        params = cursor.getString(8);
        logType = cursor.getString(9);
        return 10;
    }

    @Override
    public List<String> getColumns() {
        List<String> columns = super.getColumns();
        ArrayList<String> ret = new ArrayList<>(columns.size());
        ret.addAll(columns);
        // Entries come in name/type pairs, so this adds two varchar columns.
        ret.addAll(Arrays.asList("params", "varchar", "log_type", "varchar"));
        return ret;
    }

    @Override
    public void fillValues(@NonNull ContentValues values) {
        super.fillValues(values);
        values.put("params", params);
        values.put("log_type", logType);
    }

    @Override
    public String getParams() {
        return params;
    }

    @NonNull
    @Override
    public String getEventName() {
        return "event_misc";
    }

    @Override
    public String describe() {
        return StringUtils.newBuilder("param:").append(params).append(" logType:").append(logType).toString();
    }

}
