package qmyx.util;

/**
 * Text helpers the app's screens call.
 */
public class StringUtils {
    /** True for null or zero-length text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
