package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evsazo.lwblibrary.db.table.GoodsVideoBean

/** The collect state of goods videos (table goods_video_bean). */
@Dao
interface VideoIdDao {
    @Query("UPDATE goods_video_bean SET isCollected = :status, collectCount = :status2 WHERE id = :videoId")
    fun update(status: Int, status2: Int, videoId: String)

    @Query("SELECT * FROM goods_video_bean")
    fun queryAll(): MutableList<GoodsVideoBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beans: List<GoodsVideoBean>)
}
