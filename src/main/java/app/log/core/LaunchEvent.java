/*
 * Launch record for the event store: it adds three columns to the base event's row, reports type
 * "launch" with subtype "bg" or "fg", and builds its upload JSON in toJson. The JSON parse methods
 * only log and build nothing.
 */
package app.log.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchEvent extends EventBase {
    public String versionName;
    public int versionCode;
    public boolean isBackground;
    public String originalSessionId;

    @Override
    public EventBase parseJson(@NonNull JSONObject jsonObject) {
        Logger.log("U SHALL NOT PASS!", null);
        return null;
    }

    @Override
    public void loadJson(@NonNull JSONObject jsonObject) {
        Logger.log("U SHALL NOT PASS!", null);
    }

    @Override
    public int loadFromCursor(@NonNull Cursor cursor) {
        // Indexes 8, 9 and 10 follow the order in which getColumns appends ver_name, ver_code and
        // last_session, and 11 is the count of columns read; these must change together.
        super.loadFromCursor(cursor);
        // Columns 0..7 belong to the base event.
        versionName = cursor.getString(8);
        versionCode = cursor.getInt(9);
        originalSessionId = cursor.getString(10);
        return 11;
    }

    @Override
    public List<String> getColumns() {
        List<String> baseColumns = super.getColumns();
        List<String> columns = new ArrayList<>(baseColumns.size());
        columns.addAll(baseColumns);
        // The list alternates column name and SQL type, so each added column takes two entries.
        columns.addAll(Arrays.asList(
            "ver_name", "varchar",
            "ver_code", "integer",
            "last_session", "varchar"
        ));
        return columns;
    }

    @Override
    public void fillValues(@NonNull ContentValues values) {
        super.fillValues(values);
        values.put("ver_name", versionName);
        values.put("ver_code", versionCode);
        values.put("last_session", originalSessionId);
    }

    @Override
    @NonNull
    public String getEventType() {
        return "launch";
    }

    @Override
    public String getSubtype() {
        return isBackground ? "bg" : "fg";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);
        // Optional fields are left out when unset: user_id only when positive, the strings only
        // when non-empty, and is_background only when true.
        if (userId > 0) {
            json.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(userUniqueId)) {
            json.put("user_unique_id", userUniqueId);
        }
        if (isBackground) {
            json.put("is_background", isBackground);
        }
        json.put("datetime", dateTime);
        if (!TextUtils.isEmpty(abSdkVersion)) {
            json.put("ab_sdk_version", abSdkVersion);
        }
        // A non-empty originalSessionId adds two keys; for example "abc" yields uuid_changed true
        // and original_session_id "abc".
        if (!TextUtils.isEmpty(originalSessionId)) {
            json.put("uuid_changed", true);
            json.put("original_session_id", originalSessionId);
        }
        return json;
    }
}
