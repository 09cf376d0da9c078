package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evsazo.lwblibrary.db.table.VideoIdBean

/** The video ids queued for a list, oldest shown first (table video_id). */
@Dao
interface VideoSeemIdDao {
    @Query("UPDATE video_id SET time = :time WHERE categoryId = :key")
    fun updateTime(key: String, time: Long)

    @Query("SELECT * FROM video_id WHERE categoryId = :key ORDER BY sortTime ASC")
    fun query(key: String): MutableList<VideoIdBean>

    /** Moves the given videos of the list behind the others. */
    @Query("UPDATE video_id SET sortTime = :time WHERE categoryId = :key AND videoId IN (:videoIds)")
    fun updateVideoIds(key: String, videoIds: List<String>, time: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: List<VideoIdBean>)
}
