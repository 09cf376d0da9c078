/*
 * Builds short ids from a random 4-character prefix, chosen once, plus a rising counter. It also
 * masks long ids for logging and makes 32-character random tokens.
 */
package app.push2;

import android.text.TextUtils;

import app.log.LogUtil2;
import qmyx.stats.DigestUtil;

public class IdUtils {
    private static String prefix = "";
    private static long counter = 0;

    public static String nextId() {
        if (TextUtils.isEmpty(prefix)) {
            prefix = DigestUtil.randomString(4);
        }

        // Post-increment means the first id ends in 0, the next in 1.
        return prefix + (counter++);
    }

    /**
     * Replaces the first 8 characters of an {@code id} of at least 32 characters with "BlockId_" for logging.
     */
    public static String filterId(String id) {
        // Ids under 32 characters pass through unchanged; a 40-character id becomes "BlockId_"
        // followed by its last 32 characters.
        if (TextUtils.isEmpty(id) || id.length() < 32) return id;

        try {
            return "BlockId_" + id.substring(8);
        }
        catch (Exception e) {
            LogUtil2.error("Exception occurred when filtering " +
                "registration packet id for log. " + e);

            return "UnexpectedId";
        }
    }

    public static String newToken() {
        return DigestUtil.randomString(32);
    }
}
