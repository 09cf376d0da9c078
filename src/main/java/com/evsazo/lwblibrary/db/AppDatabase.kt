/*
 * Defines the Room database over four entity tables and gives out one shared instance per process.
 * Callers get DAOs from that instance, which is built on the first getDatabase call and reused
 * after that.
 */
package com.evsazo.lwblibrary.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.GoodsVideoDao
import app.dao.TrackerFailDao
import app.dao.VideoIdDao
import app.dao.VideoSeemIdDao
import com.evsazo.lwblibrary.db.table.GoodsVideoBean
import com.evsazo.lwblibrary.db.table.TrackerFailBean
import com.evsazo.lwblibrary.db.table.VideoIdBean
import com.evsazo.lwblibrary.db.table.VideoSeemIdBean

/**
 * No migrations are registered, so any change to this version number makes Room drop and recreate
 * every table, losing stored rows.
 */
@Database(entities = [TrackerFailBean::class, VideoIdBean::class, VideoSeemIdBean::class, GoodsVideoBean::class], version = 11, exportSchema = false)
abstract class AppDatabase : RoomDatabase(){

    abstract fun getTrackerFailDao(): TrackerFailDao
    abstract fun getVideoIdDao(): VideoIdDao
    abstract fun getVideoSeemIdDao(): VideoSeemIdDao
    abstract fun getGoodsVideoDao(): GoodsVideoDao

    companion object{
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Uses the application context so the database does not hold on to a caller's activity.
         */
        private fun buildDatabase(context: Context): AppDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "app.db"
            ).addMigrations()
                .fallbackToDestructiveMigration()
                .build()

        fun getDatabase(context: Context): AppDatabase {
            var tmp = INSTANCE
            if (tmp == null) {
                // The read inside the lock stops two threads that both saw null from each building
                // a database. Volatile lets every thread see the assigned instance.
                synchronized(this) {
                    tmp = INSTANCE
                    if (tmp == null) {
                        tmp = buildDatabase(context)
                        INSTANCE = tmp
                    }
                }
            }
            // Both paths leave tmp non-null here, so the assertion cannot fail.
            return tmp!!
        }
    }
}
