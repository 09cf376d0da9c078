// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the base of the events it stores and sends.
package app.log.core;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class EventBase {
    public long localTimeMs = System.currentTimeMillis();
    public long eventIndex;
    public String sessionId;
    public long userId;
    public String userUniqueId;

    public abstract void packFields(@NonNull JSONObject json) throws JSONException;

    public abstract JSONObject toJson() throws JSONException;

    @NonNull
    public abstract String getEventName();

    /** "event", "eventv3" or another kind; the pack of a send groups events by it. */
    public String getEventType() {
        return getEventName();
    }

    public EventBase fromJson(@NonNull JSONObject object) {
        localTimeMs = object.optLong("local_time_ms", 0L);
        eventIndex = object.optLong("tea_event_index", 0L);
        sessionId = object.optString("session_id", null);
        userId = object.optLong("user_id", 0L);
        userUniqueId = object.optString("user_unique_id", null);
        return this;
    }

    public EventBase parseJson(@NonNull JSONObject json) {
        return fromJson(json);
    }

    public int readCursor(@NonNull Cursor cursor) {
        localTimeMs = cursor.getLong(0);
        eventIndex = cursor.getLong(1);
        sessionId = cursor.getString(2);
        userId = cursor.getLong(3);
        userUniqueId = cursor.getString(4);
        return 8;
    }

    public List<String> getColumns() {
        return new ArrayList<>(Arrays.asList("local_time_ms", "integer", "tea_event_index", "integer",
                "session_id", "varchar", "user_id", "integer", "user_unique_id", "varchar"));
    }

    public void fillValues(@NonNull ContentValues values) {
        values.put("local_time_ms", localTimeMs);
        values.put("tea_event_index", eventIndex);
        values.put("session_id", sessionId);
        values.put("user_id", userId);
        values.put("user_unique_id", userUniqueId);
    }

    public String getParams() {
        return null;
    }

    public String describe() {
        return getEventName();
    }
}
