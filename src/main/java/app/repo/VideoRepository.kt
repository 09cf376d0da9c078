/*
 * Wraps an app database behind suspend functions for goods videos, seen-video ids, video ids and
 * tracker failures. Every database method switches to Dispatchers.IO and then holds the shared
 * lock for the whole DAO call, so calls from different coroutines never touch the database at
 * once. Failures are printed and swallowed: writes then return normally, and queries return an
 * empty list. Tracker-failure queries are filtered by the current user's id. A single instance is
 * created lazily through the companion.
 */
package app.repo

import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.db.AppDatabase
import com.evsazo.lwblibrary.db.table.GoodsVideoBean
import com.evsazo.lwblibrary.db.table.TrackerFailBean
import com.evsazo.lwblibrary.db.table.VideoIdBean
import com.evsazo.lwblibrary.db.table.VideoSeemIdBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

 /**
  * The constructor is private, so instances come only from getInstance, which always returns the
  * same repository.
  */
 class VideoRepository private constructor(private val database: AppDatabase) {

    // Serializes all database access of this repository
    var lock = Any()


    
    /**
     * If the update throws, the stack trace is printed and the coroutine still completes with
     * Unit, so the caller cannot tell whether the update happened.
     */
    suspend fun updateGoodsStatus(status: Int,status2: Int ,videoId: String) = withContext(Dispatchers.IO) {
        synchronized(lock) {
            try {
                database.getVideoIdDao().update(status,status2 , videoId)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Because synchronized is an inline function, return@withContext inside it leaves the whole
     * withContext block and still releases the lock.
     */
    suspend fun queryGoodsVideos(): MutableList<GoodsVideoBean> = withContext(Dispatchers.IO) {
        synchronized(lock) {
            try {
                return@withContext database.getVideoIdDao().queryAll()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // On failure an empty list is returned, which looks the same to callers as a table
                // with no rows.
                return@withContext ArrayList()
            }
        }
    }

    suspend fun insertGoodsVideos(videoBeans: List<GoodsVideoBean>):Unit = withContext(Dispatchers.IO) {
        synchronized(lock) {
            try {
                database.getVideoIdDao().insert(videoBeans)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun deleteByVideoKey(key:String) = withContext(Dispatchers.IO) {
        synchronized(lock) {
            try {
                database.getGoodsVideoDao().delete(key)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    suspend fun queryVideoSeemIds(key: String): MutableList<VideoSeemIdBean> = withContext(Dispatchers.IO){
        synchronized(lock) {
            try {
                return@withContext database.getGoodsVideoDao().query(key)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return@withContext ArrayList()
            }
        }
    }

    suspend fun insertVideoSeemIds(videoIdBeans: List<VideoSeemIdBean>):Unit = withContext(Dispatchers.IO) {
        synchronized(lock) {
            try {
                database.getGoodsVideoDao().insert(videoIdBeans)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun updateVideoIdTime(key: String,time: Long) = withContext(Dispatchers.IO){
        synchronized(lock) {
            try {
                database.getVideoSeemIdDao().updateTime(key,time)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * This method reads the rows for key and then writes their ids back in one locked step. For
     * example, if three rows come back, their three videoId values and the current time go to
     * updateVideoIds, and the same three rows are returned.
     */
    suspend fun queryVideoIds(key: String): MutableList<VideoIdBean> = withContext(Dispatchers.IO){
        synchronized(lock) {
            val list = try {
                database.getVideoSeemIdDao().query(key)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // A failed read yields an empty list, so the write-back below is skipped.
                ArrayList()
            }
            // isNullOrEmpty also skips the update when the DAO returns null.
            if (!list.isNullOrEmpty()){
                val videoIds = ArrayList<String>()
                list.forEach {
                    videoIds.add(it.videoId)
                }
                // The timestamp is taken inside the lock, so it reflects when this read finished.
                database.getVideoSeemIdDao().updateVideoIds(key,videoIds,System.currentTimeMillis())
            }
            // The returned list is the one read before the update, not a fresh query.
            return@withContext list
        }
    }

    suspend fun insertVideoIds(videoIdBeans: List<VideoIdBean>):Unit = withContext(Dispatchers.IO){
        synchronized(lock) {
            try {
                database.getVideoSeemIdDao().insert(videoIdBeans)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun deleteTrackerFail(id: String) = withContext(Dispatchers.IO){
        synchronized(lock) {
            try {
                database.getTrackerFailDao().delete(id)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    
    suspend fun queryAllTrackerFails(): MutableList<TrackerFailBean> =
        withContext(Dispatchers.IO) {
            synchronized(lock) {
                try {
                    // getUserId is called on each query, so results follow whichever user is
                    // cached at that moment.
                    return@withContext database.getTrackerFailDao().queryAll(getUserId())
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    return@withContext ArrayList()
                }
            }
        }

    suspend fun queryTrackerFails(type: String): List<TrackerFailBean> =
        withContext(Dispatchers.IO) {
            synchronized(lock) {
                try {
                    return@withContext database.getTrackerFailDao().query(getUserId(), type)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    return@withContext mutableListOf()
                }
            }
        }

    suspend fun insertTrackerFail(trackerFailBean: TrackerFailBean) = withContext(Dispatchers.IO) {
        synchronized(lock) {
            try {
                 database.getTrackerFailDao().insert(trackerFailBean)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This method reads the user id from UserInfoCache using the application instance. It does not
     * suspend and does not take the lock.
     */
    fun getUserId(): Int {
        return UserInfoCache.getUserId(BaseApplication.getInstance())
    }

    companion object {
        @Volatile
        private var sInstance: VideoRepository? = null

        @JvmStatic
        fun getInstance(database: AppDatabase): VideoRepository {
            // The first check avoids locking once the instance exists. The second check inside
            // synchronized stops two threads from both creating one. After the first call, the
            // database argument is ignored.
            return sInstance ?: synchronized(this) {
                sInstance ?: VideoRepository(database).also { sInstance = it }
            }
        }

    }

}
