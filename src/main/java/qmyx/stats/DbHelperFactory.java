/*
 * Creates the helper that DbManager caches once per database path.
 */
package qmyx.stats;

import android.content.Context;

public abstract class DbHelperFactory {
    public abstract AbstractDbHelper create(Context context, String dbPath);
}
