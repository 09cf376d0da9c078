/*
 * Formats bytes as uppercase hex, two characters per byte, and exposes the SDK's global enabled
 * flag.
 */
package qmyx.stats;

import android.content.Context;

public class HexUtils {
    static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            // Masking keeps negative bytes in 0..255 so they index the table correctly; -1 becomes
            // 255 and prints "FF".
            int b = bytes[offset + i] & 255;
            char[] chars = HEX_CHARS;
            sb.append(chars[b >> 4]);
            sb.append(chars[b & 15]);
        }
        return sb.toString();
    }

    public static boolean isSdkEnabled(Context context) {
        return SdkFlags.enabled;
    }
}
