package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsazo.lwblibrary.db.table.TrackerFailBean;

import java.util.ArrayList;
import java.util.List;

/** TrackerFailDao as Room's generator would write it (no annotation processor runs in this build). */
public final class TrackerFailDao_Impl implements TrackerFailDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TrackerFailBean> __insertionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public TrackerFailDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<TrackerFailBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tracker_fail` (`id`,`userId`,`url`,`json`,`eventTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrackerFailBean value) {
                stmt.bindString(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getUserId());
                }
                stmt.bindString(3, value.getUrl());
                stmt.bindString(4, value.getJson());
                stmt.bindLong(5, value.getEventTime());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tracker_fail WHERE id = ?";
            }
        };
    }

    @Override
    public void delete(String id) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfDelete.acquire();
        stmt.bindString(1, id);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(stmt);
        }
    }

    @Override
    public List<TrackerFailBean> queryAll(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tracker_fail WHERE userId = ? ORDER BY eventTime ASC", 1);
        statement.bindLong(1, userId);
        return read(statement);
    }

    @Override
    public List<TrackerFailBean> query(int userId, String url) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tracker_fail WHERE userId = ? AND url = ? ORDER BY eventTime ASC", 2);
        statement.bindLong(1, userId);
        statement.bindString(2, url);
        return read(statement);
    }

    private List<TrackerFailBean> read(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int json = CursorUtil.getColumnIndexOrThrow(cursor, "json");
            int eventTime = CursorUtil.getColumnIndexOrThrow(cursor, "eventTime");
            List<TrackerFailBean> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new TrackerFailBean(cursor.getString(id),
                        cursor.isNull(userId) ? null : cursor.getInt(userId),
                        cursor.getString(url), cursor.getString(json), cursor.getLong(eventTime)));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(TrackerFailBean bean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
