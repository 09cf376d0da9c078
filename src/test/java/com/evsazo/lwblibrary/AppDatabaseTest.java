package com.evsazo.lwblibrary;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.evsazo.lwblibrary.db.AppDatabase;
import com.evsazo.lwblibrary.db.table.TrackerFailBean;
import com.evsazo.lwblibrary.db.table.VideoIdBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import qmyx.stats.AbstractDbHelper;

/** The app's Room database and the push stats' database: rows go in and come back by the parameters of the query. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private AppDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void failedEventsAreFoundByUserAndUrl() {
        db.getTrackerFailDao().insert(new TrackerFailBean("a", 7, "event/page", "{}", 2L));
        db.getTrackerFailDao().insert(new TrackerFailBean("b", 7, "event/click", "{}", 1L));
        db.getTrackerFailDao().insert(new TrackerFailBean("c", 8, "event/page", "{}", 3L));
        db.getTrackerFailDao().insert(new TrackerFailBean("d", null, "x' OR '1'='1", "{}", 4L));
        List<TrackerFailBean> mine = db.getTrackerFailDao().queryAll(7);
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(mine.get(0).getId(), mine.get(1).getId()));
        assertEquals(1, db.getTrackerFailDao().query(7, "event/page").size());
        assertEquals(0, db.getTrackerFailDao().query(7, "x' OR '1'='1").size());
        db.getTrackerFailDao().delete("a");
        assertEquals(1, db.getTrackerFailDao().queryAll(7).size());
    }

    @Test
    public void shownVideosMoveBehindTheOthers() {
        VideoIdBean first = new VideoIdBean("v1", "list", 0, 1L, 1L);
        VideoIdBean second = new VideoIdBean("v2", "list", 0, 2L, 2L);
        VideoIdBean other = new VideoIdBean("v3", "other", 0, 0L, 0L);
        db.getVideoSeemIdDao().insert(Arrays.asList(first, second, other));
        assertEquals("v1", db.getVideoSeemIdDao().query("list").get(0).getVideoId());
        db.getVideoSeemIdDao().updateVideoIds("list", Arrays.asList("v1"), 10L);
        List<VideoIdBean> list = db.getVideoSeemIdDao().query("list");
        assertEquals(Arrays.asList("v2", "v1"), Arrays.asList(list.get(0).getVideoId(), list.get(1).getVideoId()));
        assertEquals(1, db.getVideoSeemIdDao().query("other").size());
    }

    @Test
    public void aStatsHelperKeepsItsRowsInItsFileAcrossCloses() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("push_stat.db").getAbsolutePath();
        AbstractDbHelper helper = new AbstractDbHelper(RuntimeEnvironment.getApplication(), path, 1) {
            @Override
            public String getDbName() {
                return "stat";
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE stat (name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        ContentValues values = new ContentValues();
        values.put("name", "open");
        helper.getWritableDatabase().insert(helper.getDbName(), null, values);
        // each database job closes the helper when it ends
        helper.close();
        Cursor cursor = helper.getReadableDatabase().query(helper.getDbName(), null, null, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        helper.close();
    }
}
