/*
 * Batch of log data for one upload: populate or packEvents fills the header, launch, terminate,
 * page, v1, v3, log-data and impression parts, and toJson assembles them under fixed keys.
 * compressPayload stores the compressed JSON as the row's blob, while a stored row keeps only id,
 * time, blob and fail flag, so loadFromCursor restores packedData and clears the JSON parts.
 * toJson also reads and resets the shared AppLog.initState.
 */
package app.log.core;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackEvent extends EventBase {
    public JSONObject header;
    public LaunchEvent launchEvent;
    public TerminateEvent terminateEvent;
    public JSONArray pageEvents;
    public JSONArray eventArray;
    public long eventTimestamp;
    public JSONArray eventV3Array;
    public long eventV3Timestamp;
    public JSONArray logData;
    public long logDataTimestamp;
    public JSONArray impressions;
    public int failFlag;
    public int extraInt;
    public byte[] packedData;

    /**
     * Events typed "event" go to slot 0 and "eventv3" to slot 1, other types are dropped, slot 2
     * stays null and all timestamps are zero. On JSONException it logs and returns null, and
     * getBytes uses the platform default charset.
     */
    public static byte[] packEvents(ArrayList<EventBase> events, JSONObject header) {
        try {
            PackEvent tempPack = new PackEvent();
            JSONArray[] arrays = new JSONArray[]{new JSONArray(), new JSONArray(), null};
            long[] timestamps = new long[3];

            for (EventBase event : events) {
                if ("event".equals(event.getEventType())) {
                    arrays[0].put(event.toJson());
                } else if ("eventv3".equals(event.getEventType())) {
                    arrays[1].put(event.toJson());
                }
            }

            tempPack.populate(header, null, null, null, arrays, timestamps, null);
            return tempPack.toJsonObject().toString().getBytes();
        } catch (JSONException e) {
            Logger.log("U SHALL NOT PASS!", e);
        }

        return null;
    }

    @Override
    public EventBase parseJson(@NonNull JSONObject json) {
        // Only logs; no object is built from the JSON.
        Logger.log("U SHALL NOT PASS!", null);
        return null;
    }

    @Override
    public void loadJson(@NonNull JSONObject json) {
        Logger.log("U SHALL NOT PASS!", null);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("magic_tag", "ss_app_log");
        json.put("header", header);
        // time_sync and local_time, in epoch seconds, are read when toJson runs and are not stored
        // on the object.
        json.put("time_sync", RequestHelper.timeSync);
        json.put("local_time", System.currentTimeMillis() / 1000);
        if (launchEvent != null) {
            JSONArray array = new JSONArray();
            array.put(launchEvent.toJsonObject());
            json.put("launch", array);
        }

        // pageActive stays 0 without a terminate event, so activites appears only inside a
        // terminate entry.
        int pageActive = 0;
        if (terminateEvent != null) {
            JSONObject terminateJson = terminateEvent.toJsonObject();
            if (pageEvents != null) {
                pageActive = pageEvents.length();
            }

            JSONArray pageArray = new JSONArray();

            // Each entry is [page_key, duration in whole seconds, rounded up].
            for (int i = 0; i < pageActive; ++i) {
                JSONArray pageData = new JSONArray();
                // Each page entry is JSON text whose params field is itself JSON; a missing params
                // gives "" here, which makes new JSONObject throw and fails the whole toJson.
                JSONObject pageEvent = new JSONObject(pageEvents.optString(i));
                JSONObject pageParams = new JSONObject(pageEvent.optString("params"));
                pageData.put(0, pageParams.optString("page_key", ""));
                // For example, 1500 ms gives (1500 + 999) / 1000 = 2, 1000 ms gives 1, and 0 gives
                // 0.
                int duration = (pageParams.optInt("duration", 0) + 999) / 1000;
                pageData.put(1, duration);
                pageArray.put(pageData);
            }

            if (pageActive > 0) {
                terminateJson.put("activites", pageArray);
            }

            int launchFrom = AppLog.initState;
            // The value is reset to 0 after use, so launch_from is written into only one pack's
            // terminate entry.
            if (launchFrom > 0) {
                terminateJson.put("launch_from", launchFrom);
                AppLog.initState = 0;
            }

            JSONArray terminateArray = new JSONArray();
            terminateArray.put(terminateJson);
            json.put("terminate", terminateArray);
        }

        int v1Count = eventArray != null ? eventArray.length() : 0;
        if (v1Count > 0) {
            json.put("event", eventArray);
        }

        int pageCount = pageEvents != null ? pageEvents.length() : 0;
        // With v3 enabled, page events go into event_v3: a null eventV3Array is replaced by the
        // pageEvents array itself, and otherwise each page event is appended to it in place.
        if (AppLogContext.isEventV3Enabled()) {
            if (eventV3Array == null) {
                eventV3Array = pageEvents;
            } else if (pageCount > 0) {
                for (int i = 0; i < pageCount; ++i) {
                    eventV3Array.put(pageEvents.get(i));
                }
            }
        }

        int v3Count = eventV3Array != null ? eventV3Array.length() : 0;
        if (v3Count > 0) {
            json.put("event_v3", eventV3Array);
        }

        int metricsCount = logData != null ? logData.length() : 0;
        if (metricsCount > 0) {
            json.put("log_data", logData);
        }

        int impressionCount = impressions != null ? impressions.length() : 0;
        if (impressionCount > 0) {
            json.put("item_impression", impressions);
        }

        // p counts pages even without a terminate event, and a missing launch or terminate event
        // prints as 0.
        Logger.log(
            new StringBuilder("pack {")
                .append("ts:")
                .append(localTimeMs)
                .append(", la:")
                .append(launchEvent != null ? launchEvent : "0")
                .append(", te:")
                .append(terminateEvent != null ? terminateEvent : "0")
                .append(", p:")
                .append(pageCount)
                .append(", v1:")
                .append(v1Count)
                .append(", v3:")
                .append(v3Count)
                .append(", m:")
                .append(metricsCount)
                .append(", imp:")
                .append(impressionCount)
                .append("}")
                .toString(),
            null
        );
        return json;
    }

    @Override
    public int loadFromCursor(@NonNull Cursor cursor) {
        // Only the four stored columns are read; the JSON parts are nulled because a row keeps
        // them only inside the compressed _data blob.
        id = cursor.getLong(0);
        localTimeMs = cursor.getLong(1);
        packedData = cursor.getBlob(2);
        failFlag = cursor.getInt(3);
        sessionId = "";
        header = null;
        launchEvent = null;
        terminateEvent = null;
        pageEvents = null;
        eventArray = null;
        eventV3Array = null;
        logData = null;
        impressions = null;
        return 4;
    }

    @Override
    public List<String> getColumns() {
        // These name/type pairs do not extend the base columns, so a pack row has its own
        // four-column shape.
        return Arrays.asList(
            "_id", "integer primary key autoincrement",
            "local_time_ms", "integer",
            "_data", "blob",
            "_fail", "integer"
        );
    }

    @Override
    public void fillValues(@NonNull ContentValues values) {
        // _id comes from autoincrement and _fail is not written here; compressPayload builds the
        // JSON again, so all parts must be set before storing.
        values.put("local_time_ms", localTimeMs);
        values.put("_data", compressPayload());
    }

    @NonNull
    @Override
    public String getEventType() {
        return "pack";
    }

    @Override
    public String getSubtype() {
        return String.valueOf(id);
    }

    public byte[] compressPayload() {
        // Cleared first, so if compression runs out of memory packedData is left null and holds no
        // older payload.
        packedData = null;

        try {
            packedData = Compressor.compress(toJsonObject().toString());
            return packedData;
        } catch (OutOfMemoryError error) {
            // Attach the recorded error entries to the rethrown failure.
            StringBuilder builder = new StringBuilder();

            // Non-null entries are joined with ";" after each one, so two entries "a" and "b" give
            // "a;b;"; the OutOfMemoryError becomes the cause.
            for (int i = 0; i < ErrorLog.entries.length; ++i) {
                ErrorLog.ErrorEntry entry = ErrorLog.entries[i];
                if (entry != null) {
                    builder.append(entry.toString()).append(";");
                }
            }

            throw new RuntimeException(builder.toString(), error);
        }
    }

    public void populate(
        JSONObject header,
        LaunchEvent launch,
        TerminateEvent terminate,
        JSONArray pageEvents,
        JSONArray[] eventArrays,
        long[] timestamps,
        JSONArray impressions
    ) {
        setTimestamp(0L);
        this.header = header;
        launchEvent = launch;
        terminateEvent = terminate;
        this.pageEvents = pageEvents;
        // Both arrays need at least three elements: index 0 is v1 events, 1 is v3 events and 2 is
        // log data, each with its timestamp at the same index.
        eventArray = eventArrays[0];
        eventTimestamp = timestamps[0];
        eventV3Array = eventArrays[1];
        eventV3Timestamp = timestamps[1];
        logData = eventArrays[2];
        logDataTimestamp = timestamps[2];
        this.impressions = impressions;
    }
}
