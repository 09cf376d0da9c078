/*
 * SQLite helper opened at a given file path with the default cursor factory; subclasses supply the
 * name jobs use as their table.
 */
package qmyx.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class AbstractDbHelper extends SQLiteOpenHelper {
    protected AbstractDbHelper(Context context, String dbPath, int version) {
        super(context, dbPath, (SQLiteDatabase.CursorFactory) null, version);
    }

    public abstract String getDbName();
}
