package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsazo.lwblibrary.db.table.GoodsVideoBean;

import java.util.ArrayList;
import java.util.List;

/** VideoIdDao as Room's generator would write it (no annotation processor runs in this build). */
public final class VideoIdDao_Impl implements VideoIdDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<GoodsVideoBean> __insertionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    public VideoIdDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<GoodsVideoBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `goods_video_bean` (`id`,`isCollected`,`collectCount`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GoodsVideoBean value) {
                stmt.bindString(1, value.getId());
                stmt.bindLong(2, value.isCollected());
                stmt.bindLong(3, value.getCollectCount());
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE goods_video_bean SET isCollected = ?, collectCount = ? WHERE id = ?";
            }
        };
    }

    @Override
    public void update(int status, int status2, String videoId) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfUpdate.acquire();
        stmt.bindLong(1, status);
        stmt.bindLong(2, status2);
        stmt.bindString(3, videoId);
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdate.release(stmt);
        }
    }

    @Override
    public List<GoodsVideoBean> queryAll() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM goods_video_bean", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int collected = CursorUtil.getColumnIndexOrThrow(cursor, "isCollected");
            int count = CursorUtil.getColumnIndexOrThrow(cursor, "collectCount");
            List<GoodsVideoBean> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new GoodsVideoBean(cursor.getString(id), cursor.getInt(collected), cursor.getInt(count)));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insert(List<GoodsVideoBean> beans) {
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
