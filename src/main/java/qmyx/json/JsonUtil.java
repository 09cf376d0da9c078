package qmyx.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Reads and writes JSON with fastjson. Parsed objects and arrays, nested ones included, are
 * JsonObject and JsonArray.
 */
public class JsonUtil {

    /** Parses a JSON object; null for null or blank text. */
    public static JsonObject parseObject(String text) {
        return toJsonObject(JSON.parseObject(text));
    }

    public static JsonObject parse(String text) {
        return parseObject(text);
    }

    public static JsonObject parseJsonObject(String text) {
        return parseObject(text);
    }

    /** Turns JSON text, a parsed object or a bean into an object of the given class. */
    public static <T> T parseObject(Object source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        if (clazz == JsonObject.class) {
            return clazz.cast(toJsonObject(source));
        }
        if (clazz == JsonArray.class) {
            return clazz.cast(toJsonArray(source));
        }
        if (source instanceof String) {
            return JSON.parseObject((String) source, clazz);
        }
        if (source instanceof JSON) {
            return JSON.toJavaObject((JSON) source, clazz);
        }
        return JSON.toJavaObject((JSON) JSON.toJSON(source), clazz);
    }

    public static <T> T parse(Object source, Class<T> clazz) {
        return parseObject(source, clazz);
    }

    public static <T> T fromJson(Object source, Class<T> clazz) {
        return parseObject(source, clazz);
    }

    public static <T> T toJavaObject(Object source, Class<T> clazz) {
        return parseObject(source, clazz);
    }

    public static <T> T toBean(Object source, Class<T> clazz) {
        return parseObject(source, clazz);
    }

    public static <T> T toObject(Object source, Class<T> clazz) {
        return parseObject(source, clazz);
    }

    public static JsonArray parseArray(String text) {
        return toJsonArray(JSON.parseArray(text));
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * The given object, JSON text or bean as a JsonObject. A parsed JSONObject keeps its map, so
     * changes through either one show in both; nested objects and arrays become JsonObject and
     * JsonArray in place.
     */
    public static JsonObject toJsonObject(Object source) {
        if (source == null || source instanceof JsonObject) {
            return (JsonObject) source;
        }
        if (source instanceof String) {
            return parseObject((String) source);
        }
        JSONObject object = source instanceof JSONObject ? (JSONObject) source : (JSONObject) JSON.toJSON(source);
        if (object == null) {
            return null;
        }
        JsonObject result = new JsonObject(object.getInnerMap());
        for (Map.Entry<String, Object> entry : result.getInnerMap().entrySet()) {
            entry.setValue(wrap(entry.getValue()));
        }
        return result;
    }

    /** The given array, JSON text or list as a JsonArray, converted the way toJsonObject is. */
    public static JsonArray toJsonArray(Object source) {
        if (source == null || source instanceof JsonArray) {
            return (JsonArray) source;
        }
        if (source instanceof String) {
            return parseArray((String) source);
        }
        JSONArray array = source instanceof JSONArray ? (JSONArray) source : (JSONArray) JSON.toJSON(source);
        if (array == null) {
            return null;
        }
        JsonArray result = new JsonArray(array);
        for (ListIterator<Object> it = result.listIterator(); it.hasNext(); ) {
            it.set(wrap(it.next()));
        }
        return result;
    }

    private static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return toJsonObject(value);
        }
        if (value instanceof JSONArray) {
            return toJsonArray(value);
        }
        return value;
    }
}
