package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsazo.lwblibrary.db.table.VideoIdBean;

import java.util.ArrayList;
import java.util.List;

/** VideoSeemIdDao as Room's generator would write it (no annotation processor runs in this build). */
public final class VideoSeemIdDao_Impl implements VideoSeemIdDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<VideoIdBean> __insertionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTime;

    public VideoSeemIdDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<VideoIdBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `video_id` (`videoId`,`categoryId`,`played`,`time`,`sortTime`,`id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoIdBean value) {
                stmt.bindString(1, value.getVideoId());
                stmt.bindString(2, value.getCategoryId());
                stmt.bindLong(3, value.getPlayed());
                stmt.bindLong(4, value.getTime());
                stmt.bindLong(5, value.getSortTime());
                stmt.bindString(6, value.getId());
            }
        };
        this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE video_id SET time = ? WHERE categoryId = ?";
            }
        };
    }

    @Override
    public void updateTime(String key, long time) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfUpdateTime.acquire();
        stmt.bindLong(1, time);
        stmt.bindString(2, key);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTime.release(stmt);
        }
    }

    @Override
    public List<VideoIdBean> query(String key) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM video_id WHERE categoryId = ? ORDER BY sortTime ASC", 1);
        statement.bindString(1, key);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            int categoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int played = CursorUtil.getColumnIndexOrThrow(cursor, "played");
            int time = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int sortTime = CursorUtil.getColumnIndexOrThrow(cursor, "sortTime");
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            List<VideoIdBean> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                VideoIdBean bean = new VideoIdBean(cursor.getString(videoId), cursor.getString(categoryId),
                        cursor.getInt(played), cursor.getLong(time), cursor.getLong(sortTime));
                bean.setId(cursor.getString(id));
                result.add(bean);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void updateVideoIds(String key, List<String> videoIds, long time) {
        __db.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("UPDATE video_id SET sortTime = ? WHERE categoryId = ? AND videoId IN (");
        StringUtil.appendPlaceholders(sql, videoIds.size());
        sql.append(")");
        SupportSQLiteStatement stmt = __db.compileStatement(sql.toString());
        stmt.bindLong(1, time);
        stmt.bindString(2, key);
        int index = 3;
        for (String videoId : videoIds) {
            stmt.bindString(index++, videoId);
        }
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(List<VideoIdBean> beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
