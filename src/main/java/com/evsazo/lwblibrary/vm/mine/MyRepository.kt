/*
 * Keeps a single shared repository over the app database's DAOs for per-category video id lists,
 * "seem" id lists, goods videos and failed tracker records. Every method switches to the IO
 * dispatcher and then holds the shared lock, so database calls run one at a time. DAO exceptions
 * are printed and swallowed: reads return an empty list, and writes and deletes return normally.
 * Instances come only from fromDatabase.
 */
package com.evsazo.lwblibrary.vm.mine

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
 * The private constructor means every instance comes from fromDatabase, so all callers share one
 * lock.
 */
class MyRepository private constructor(private val database: AppDatabase) {

    /**
     * This is re-read on every access, so tracker queries use whichever user is cached at the
     * moment they run.
     */
    val currentUserId get() = UserInfoCache.getUserId(BaseApplication.getInstance())

    /**
     * Returns the category's rows and stamps them with the current time. For example, three rows
     * give one updateTime call with their three ids. An empty or failed read skips the update. The
     * updateTime call sits outside the try, so its exceptions reach the caller. The lock is a
     * blocking monitor, so other callers wait while holding IO threads.
     */
    suspend fun selectVideoIds(categoryId: String) = withContext(Dispatchers.IO) { synchronized(lock) {
        val list = try {
            database.videoIdDao().select(categoryId)
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList<VideoIdBean>()
        }
        if(!list.isNullOrEmpty()) {
            val videoIds = ArrayList<String>()
            for(bean in list) videoIds.add(bean.videoId)
            database.videoIdDao().updateTime(categoryId = categoryId, videoIds = videoIds, time = System.currentTimeMillis())
        }
        list
    }}

    /**
     * Errors are only printed, so a caller cannot tell whether the rows were stored.
     */
    suspend fun insertVideoIds(beans: List<VideoIdBean>): Unit = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            database.videoIdDao().insert(beans)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }}

    suspend fun deleteVideoIds(categoryId: String, time: Long): Unit = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            database.videoIdDao().deleteByTime(categoryId, time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }}

    /**
     * synchronized is inline, so return@withContext leaves the whole block with the DAO result, or
     * with an empty list on failure.
     */
    suspend fun selectSeem(categoryId: String) = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            return@withContext database.videoSeemIdDao().select(categoryId)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ArrayList<VideoSeemIdBean>()
        }
    }}

    suspend fun insertSeem(beans: List<VideoSeemIdBean>): Unit = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            database.videoSeemIdDao().insert(beans)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }}

    suspend fun deleteSeem(categoryId: String): Unit = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            database.videoSeemIdDao().delete(categoryId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }}

    /**
     * Reads every goods video row with no filter and returns an empty list if the read fails.
     */
    suspend fun selectGoodsVideoBean() = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            return@withContext database.goodsVideoDao().selectAll()
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ArrayList<GoodsVideoBean>()
        }
    }}

    /**
     * Passes the collect state and count for the row with this id straight to the DAO.
     */
    suspend fun updateGoodsVideoBean(isCollected: Int, collectCount: Int, id: String): Unit = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            database.goodsVideoDao().updateCollect(isCollected, collectCount, id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }}

    suspend fun insertGoodsVideoBean(beans: List<GoodsVideoBean>): Unit = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            database.goodsVideoDao().insert(beans)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }}

    suspend fun insertTrackerFailData(bean: TrackerFailBean): Unit = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            database.trackerFailDao().insert(bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }}

    /**
     * Limited to the current user's records. The overload below narrows them further by url.
     */
    suspend fun selectTrackerFailData() = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            return@withContext database.trackerFailDao().select(currentUserId)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ArrayList<TrackerFailBean>()
        }
    }}

    suspend fun selectTrackerFailData(url: String) = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            return@withContext database.trackerFailDao().selectByUrl(currentUserId, url)
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ArrayList<TrackerFailBean>()
        }
    }}

    /**
     * Deletes by record id only, without the user filter the selects apply.
     */
    suspend fun deleteTrackerFailData(id: String): Unit = withContext(Dispatchers.IO) { synchronized(lock) {
        try {
            database.trackerFailDao().delete(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }}

    // Guards every database access of this repository
    var lock = Any()

    companion object {
        // Volatile lets the lock-free first check see an instance that another thread has just
        // published.
        @Volatile
        private var instance: MyRepository? = null

        @JvmStatic
        fun fromDatabase(database: AppDatabase) = instance ?: synchronized(this) {
            // The second check under the lock stops two racing threads from building two
            // instances. After the first call, later database arguments are ignored.
            instance ?: MyRepository(database).also { instance = it }
        }
    }
}
