package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evsazo.lwblibrary.db.table.VideoSeemIdBean

/** The videos already seen, per list (table seem_video_id). */
@Dao
interface GoodsVideoDao {
    @Query("DELETE FROM seem_video_id WHERE categoryId = :key")
    fun delete(key: String)

    @Query("SELECT * FROM seem_video_id WHERE categoryId = :key")
    fun query(key: String): MutableList<VideoSeemIdBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: List<VideoSeemIdBean>)
}
