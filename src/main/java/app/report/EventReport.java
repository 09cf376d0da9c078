/*
 * Event report payload that extends the base JSON with event id, type, time and content.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtil2;

/**
 * 描述: 事件上报
 */
public class EventReport extends BaseReport {

    /**
     * 事件id
     */
    public String eventId;

    /**
     * 事件类型
     */
    public int eventType;

    /**
     * 事件内容
     */
    public String eventContent;

    /**
     * 触发时间
     */
    public long eventTime;

    public static EventReport create() {
        return new EventReport();
    }

    @Override
    public JSONObject toJsonObject() {
        try {
            JSONObject jo = super.toJsonObject();
            if (jo == null) {
                return null;
            }
            jo.put("eventId", eventId);
            jo.put("eventType", eventType);
            jo.put("eventTime", eventTime);
            // Content is replaced by an empty string so the key is always present, whereas a null
            // eventId is dropped by put.
            jo.put("eventContent", eventContent == null ? "" : eventContent);
            return jo;
        } catch (JSONException e) {
            LogUtil2.logException(e);

        }
        return null;
    }

    /**
     * The base toJsonString calls toJsonObject virtually, so the string includes these event
     * fields.
     */
    @Override
    public String toJsonString() {
        return super.toJsonString();
    }

}
