package qmyx.json;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The app's JSON object: a fastjson JSONObject whose nested objects and arrays come back as
 * JsonObject and JsonArray.
 */
public class JsonObject extends JSONObject {

    public JsonObject() {
        super();
    }

    public JsonObject(Map<String, Object> map) {
        super(map);
    }

    @Override
    public JsonObject getJSONObject(String key) {
        return JsonUtil.toJsonObject(super.getJSONObject(key));
    }

    public JsonObject getJsonObject(String key) {
        return getJSONObject(key);
    }

    @Override
    public JsonArray getJSONArray(String key) {
        return JsonUtil.toJsonArray(super.getJSONArray(key));
    }

    public JsonArray getJsonArray(String key) {
        return getJSONArray(key);
    }

    public JsonObject getJson(String key) {
        return getJSONObject(key);
    }

    /** The value as it stands, a string, number, object or array. */
    public Object getField(String key) {
        return get(key);
    }

    public JsonArray getArray(String key) {
        return getJSONArray(key);
    }

    /** The value as an int, 0 when it is missing. */
    public int getInt(String key) {
        return getIntValue(key);
    }

    /** The value as a number, null when it is missing. */
    public BigDecimal getNumber(String key) {
        return getBigDecimal(key);
    }

    public BigDecimal getDecimal(String key) {
        return getBigDecimal(key);
    }

    /** An amount of money, as a number; null when it is missing. */
    public BigDecimal getAmount(String key) {
        return getBigDecimal(key);
    }

    public String toJsonString() {
        return toJSONString();
    }

    public String toJson() {
        return toJSONString();
    }
}
