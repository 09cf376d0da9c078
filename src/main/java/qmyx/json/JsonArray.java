package qmyx.json;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * The app's JSON array: a fastjson JSONArray whose elements come back as JsonObject and JsonArray.
 */
public class JsonArray extends JSONArray {

    public JsonArray() {
        super();
    }

    public JsonArray(List<Object> list) {
        super(list);
    }

    @Override
    public JsonObject getJSONObject(int index) {
        return JsonUtil.toJsonObject(super.getJSONObject(index));
    }

    public JsonObject getJsonObject(int index) {
        return getJSONObject(index);
    }

    public JsonObject getObject(int index) {
        return getJSONObject(index);
    }

    public JsonObject getJsonObjectAt(int index) {
        return getJSONObject(index);
    }

    public String getStringAt(int index) {
        return getString(index);
    }

    public JsonObject getItem(int index) {
        return getJSONObject(index);
    }

    /** The element as it stands, a string, number, object or array. */
    public Object getRaw(int index) {
        return get(index);
    }

    @Override
    public JsonArray getJSONArray(int index) {
        return JsonUtil.toJsonArray(super.getJSONArray(index));
    }

    public JsonArray getJsonArray(int index) {
        return getJSONArray(index);
    }

    public String toJsonString() {
        return toJSONString();
    }

    public String toJson() {
        return toJSONString();
    }
}
