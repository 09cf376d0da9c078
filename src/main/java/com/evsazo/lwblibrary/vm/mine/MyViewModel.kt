/*
 * Exposes video, goods-video and tracker-failure storage to the UI by forwarding each call to
 * VideoRepository. Most calls are suspend functions and must run in a coroutine. Apart from
 * reducing seen-ID rows to plain IDs and computing the start of today, it adds no logic of its
 * own, so ordering and threading follow the repository.
 */
package com.evsazo.lwblibrary.vm.mine

import androidx.lifecycle.ViewModel
import app.repo.VideoRepository
import com.evsazo.lwblibrary.db.table.GoodsVideoBean
import com.evsazo.lwblibrary.db.table.TrackerFailBean
import com.evsazo.lwblibrary.db.table.VideoIdBean
import com.evsazo.lwblibrary.db.table.VideoSeemIdBean
import java.util.Calendar

class MyViewModel(private val repository: VideoRepository) : ViewModel() {

    /**
     * 加载该分类下的视频ID列表
     */
    suspend fun loadVideoIds(categoryId: String): List<String> {
        // Keeps only the videoId of each seen-ID row for the category, in the order the repository
        // returns them; a category with no rows yields an empty list.
        val res = mutableListOf<String>()
        repository.queryVideoSeemIds(categoryId).forEach {
            res.add(it.videoId)
        }

        return res
    }


    /**
     * 获取当天零点时间戳，并以此更新该分类的时间
     */
    suspend fun getTodayStartMillis(categoryId: String): Long {
        // Zeroing hour, minute, second and millisecond moves the current local time to midnight in
        // the default time zone, e.g. 15:42:07.300 becomes 00:00:00.000 of the same day; adding
        // zero days leaves the date unchanged.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, 0)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val t = cal.timeInMillis
        // The category's time is stored before returning, so callers get the same timestamp that
        // was written.
        repository.updateVideoIdTime(categoryId, t)

        return cal.timeInMillis
    }

    suspend fun clearCategory(categoryId: String) {
        repository.deleteByVideoKey(categoryId)
    }

    suspend fun removeVideo(id: String) {
        repository.deleteTrackerFail(id)
    }

    suspend fun saveGoodsVideos(beans: List<GoodsVideoBean>) {
        repository.insertGoodsVideos(beans)
    }

    suspend fun saveTrackerFail(bean: TrackerFailBean) {
        repository.insertTrackerFail(bean)
    }

    suspend fun saveSeemIds(list: List<VideoSeemIdBean>) {
        repository.insertVideoSeemIds(list)
    }

    suspend fun saveVideoIds(beans: List<VideoIdBean>) {
        repository.insertVideoIds(beans)
    }
    suspend fun loadGoodsVideos(): List<GoodsVideoBean> {
        return repository.queryGoodsVideos()
    }
    suspend fun loadTrackerFailsByUrl(url: String): List<TrackerFailBean> {
        return repository.queryTrackerFails(url)
    }
    suspend fun loadAllTrackerFails(): List<TrackerFailBean> {
        return repository.queryAllTrackerFails()
    }

    suspend fun loadVideoIdBeans(categoryId: String): List<VideoIdBean> {
        return repository.queryVideoIds(categoryId)
    }

    fun getCount(): Int {
        return repository.getUserId()
    }

    suspend fun updateCollectState(isCollected: Int, collectCount: Int, id: String) {
        repository.updateGoodsStatus(isCollected, collectCount, id)
    }



}
