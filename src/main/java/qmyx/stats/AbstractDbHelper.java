package qmyx.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every DbJob uses getDbName() of its helper as its table name.
 */
public abstract class AbstractDbHelper extends SQLiteOpenHelper {
    protected AbstractDbHelper() {
        super((Context) null, null, 0, (SQLiteDatabase.OpenParams) null);
    }

    public abstract String getDbName();
}
