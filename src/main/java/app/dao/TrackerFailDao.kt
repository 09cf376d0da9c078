package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evsazo.lwblibrary.db.table.TrackerFailBean

/** Tracking events whose upload failed, kept for a later try (table tracker_fail). */
@Dao
interface TrackerFailDao {
    @Query("DELETE FROM tracker_fail WHERE id = :id")
    fun delete(id: String)

    @Query("SELECT * FROM tracker_fail WHERE userId = :userId ORDER BY eventTime ASC")
    fun queryAll(userId: Int): MutableList<TrackerFailBean>

    @Query("SELECT * FROM tracker_fail WHERE userId = :userId AND url = :url ORDER BY eventTime ASC")
    fun query(userId: Int, url: String): MutableList<TrackerFailBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: TrackerFailBean)
}
