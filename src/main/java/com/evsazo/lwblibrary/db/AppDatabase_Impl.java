package com.evsazo.lwblibrary.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import app.dao.GoodsVideoDao;
import app.dao.GoodsVideoDao_Impl;
import app.dao.TrackerFailDao;
import app.dao.TrackerFailDao_Impl;
import app.dao.VideoIdDao;
import app.dao.VideoIdDao_Impl;
import app.dao.VideoSeemIdDao;
import app.dao.VideoSeemIdDao_Impl;

/**
 * AppDatabase as Room's generator would write it (no annotation processor runs in this build):
 * the four tables of its entities, version 11.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String IDENTITY_HASH = "lwb-app-db-11";
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `tracker_fail` (`id` TEXT NOT NULL, `userId` INTEGER, `url` TEXT NOT NULL, `json` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `video_id` (`videoId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `played` INTEGER NOT NULL, `time` INTEGER NOT NULL, `sortTime` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `seem_video_id` (`videoId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, PRIMARY KEY(`videoId`, `categoryId`))",
            "CREATE TABLE IF NOT EXISTS `goods_video_bean` (`id` TEXT NOT NULL, `isCollected` INTEGER NOT NULL, `collectCount` INTEGER NOT NULL, PRIMARY KEY(`id`))",
    };
    private static final String[] TABLES = {"tracker_fail", "video_id", "seem_video_id", "goods_video_bean"};

    private volatile TrackerFailDao trackerFailDao;
    private volatile VideoIdDao videoIdDao;
    private volatile VideoSeemIdDao videoSeemIdDao;
    private volatile GoodsVideoDao goodsVideoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    if (TableInfo.read(db, table).columns.isEmpty()) {
                        return new RoomOpenHelper.ValidationResult(false, table + " is missing");
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TrackerFailDao getTrackerFailDao() {
        if (trackerFailDao == null) {
            synchronized (this) {
                if (trackerFailDao == null) {
                    trackerFailDao = new TrackerFailDao_Impl(this);
                }
            }
        }
        return trackerFailDao;
    }

    @Override
    public VideoIdDao getVideoIdDao() {
        if (videoIdDao == null) {
            synchronized (this) {
                if (videoIdDao == null) {
                    videoIdDao = new VideoIdDao_Impl(this);
                }
            }
        }
        return videoIdDao;
    }

    @Override
    public VideoSeemIdDao getVideoSeemIdDao() {
        if (videoSeemIdDao == null) {
            synchronized (this) {
                if (videoSeemIdDao == null) {
                    videoSeemIdDao = new VideoSeemIdDao_Impl(this);
                }
            }
        }
        return videoSeemIdDao;
    }

    @Override
    public GoodsVideoDao getGoodsVideoDao() {
        if (goodsVideoDao == null) {
            synchronized (this) {
                if (goodsVideoDao == null) {
                    goodsVideoDao = new GoodsVideoDao_Impl(this);
                }
            }
        }
        return goodsVideoDao;
    }
}
