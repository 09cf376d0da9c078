/*
 * Contract for supplying a File, chosen per Android Context, to callers.
 */
package qmyx.stats;

import android.content.Context;

import java.io.File;

public interface CacheFileProvider {
    File getFile(Context context);
}
