package qmyx.json;

/** The same JSON reader and writer as JsonUtil, under the name some callers use. */
public class Json extends JsonUtil {
}
