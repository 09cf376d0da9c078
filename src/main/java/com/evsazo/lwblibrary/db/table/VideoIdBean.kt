/*
 * Room row in video_id recording a video's category, played flag and two timestamps under a random
 * UUID key. The class also carries three category constants and compares rows by content rather
 * than by key.
 */
package com.evsazo.lwblibrary.db.table

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.evsazo.lwblibrary.bean.UnProguard
import kotlinx.parcelize.Parcelize
import qmyx.annotation.Keep
import java.util.UUID

@Keep
@Parcelize
@Entity(tableName = "video_id")
data class VideoIdBean(var videoId: String,var categoryId: String = "", var played:Int = 0,var time:Long = System.currentTimeMillis(), var sortTime: Long = System.currentTimeMillis()): Parcelable, UnProguard {
    // Not parcelled; a fresh id is generated for each instance
    @PrimaryKey
    var id: String = UUID.randomUUID().toString()

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Companion properties are not table columns. Ignore has no effect on them here.
         */
        @Ignore
        var CATEGORY_VIDEO_LIST :String = "-1000"
        @Ignore
        var CATEGORY_VLOG_LIST :String = "-1001"
        @Ignore
        var CATEGORY_OUT_LIST :String = "-1002"
    }

    /**
     * The id key is left out, so two rows with different primary keys but the same five fields are
     * equal. This allows duplicates in sets built from query results.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoIdBean) return false

        if (videoId != other.videoId) return false
        if (categoryId != other.categoryId) return false
        if (played != other.played) return false
        if (time != other.time) return false
        return sortTime == other.sortTime
    }

    /**
     * Folds the same five fields as equals, so equal rows hash alike.
     */
    override fun hashCode(): Int {
        var result = videoId.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + played
        result = 31 * result + time.hashCode()
        result = 31 * result + sortTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoIdBean(videoId=$videoId, categoryId=$categoryId, played=$played, time=$time, sortTime=$sortTime)"
    }

}
