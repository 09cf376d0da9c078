/*
 * Produces MD5 digests of text as hex strings in upper or lower case.
 */
package qmyx.util6;

import java.security.MessageDigest;

public class Md5Utils {
    public static String toHex(byte[] b, boolean bUpper) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int inum = b[i];
            // Bytes are signed, so -1 becomes 255 and prints as "ff". Values below 16 get a
            // leading zero, so 10 prints as "0a", giving two characters per byte.
            if (inum < 0) {
                inum += 256;
            }
            if (inum < 16)
                sb.append("0");
            sb.append(Integer.toHexString(inum));
        }
        if (bUpper) {
            return sb.toString().toUpperCase();
        } else {
            return sb.toString().toLowerCase();
        }
    }

    public static String md5Hex(String text, boolean bUpper) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // under different charsets; any failure returns the empty string.
            byte[] mac = md.digest(text.getBytes());
            ret = toHex(mac, bUpper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String md5Upper(String text) {
        return md5Hex(text, true);
    }
}
