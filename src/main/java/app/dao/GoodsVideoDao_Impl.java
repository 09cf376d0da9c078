package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsazo.lwblibrary.db.table.VideoSeemIdBean;

import java.util.ArrayList;
import java.util.List;

/** GoodsVideoDao as Room's generator would write it (no annotation processor runs in this build). */
public final class GoodsVideoDao_Impl implements GoodsVideoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<VideoSeemIdBean> __insertionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public GoodsVideoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<VideoSeemIdBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `seem_video_id` (`videoId`,`categoryId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoSeemIdBean value) {
                stmt.bindString(1, value.getVideoId());
                stmt.bindString(2, value.getCategoryId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM seem_video_id WHERE categoryId = ?";
            }
        };
    }

    @Override
    public void delete(String key) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfDelete.acquire();
        stmt.bindString(1, key);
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
    public List<VideoSeemIdBean> query(String key) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM seem_video_id WHERE categoryId = ?", 1);
        statement.bindString(1, key);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            int categoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            List<VideoSeemIdBean> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new VideoSeemIdBean(cursor.getString(videoId), cursor.getString(categoryId)));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(List<VideoSeemIdBean> beans) {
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
