/*
 * Returns a file's size in bytes from Os.stat, or 0 when the path does not exist or the stat
 * throws, in which case the exception is logged.
 */
package qmyx.stats;

import android.system.Os;

import java.io.File;

import app.log.LogUtil2;

public class FileSizeUtil {

    public static long getFileSize(String path) {
        long bytes = 0;
        try {
            if (new File(path).exists()) {
                bytes = Os.stat(path).st_size;
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
        }
        return bytes;
    }
}
