package qmyx.json;

import com.alibaba.fastjson.JSON;

/**
 * Reads a bean with fastjson from a source typed Object, for callers that do not know whether it
 * holds JSON text or an already parsed object.
 */
public class JsonUtil {

    /** Turns JSON text, a parsed object or a bean into an object of the given class; null for null. */
    public static <T> T toJavaObject(Object source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        if (source instanceof String) {
            return JSON.parseObject((String) source, clazz);
        }
        if (source instanceof JSON) {
            return JSON.toJavaObject((JSON) source, clazz);
        }
        return JSON.toJavaObject((JSON) JSON.toJSON(source), clazz);
    }
}
