/*
 * Room row in seem_video_id pairing a video id with a category id. The pair is the composite
 * primary key, so each video appears at most once per category.
 */
package com.evsazo.lwblibrary.db.table

import android.os.Parcelable
import androidx.room.Entity
import com.evsazo.lwblibrary.bean.UnProguard
import kotlinx.parcelize.Parcelize
import qmyx.annotation.Keep

@Keep
@Parcelize
@Entity(tableName = "seem_video_id", primaryKeys = ["videoId", "categoryId"])
data class VideoSeemIdBean(var videoId: String, var categoryId: String): Parcelable, UnProguard {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares both key columns, so equality matches row identity in the table.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSeemIdBean) return false

        if (videoId != other.videoId) return false
        if (categoryId != other.categoryId) return false

        return true
    }

    /**
     * Combines the two key hashes with the 31 multiplier, consistent with equals.
     */
    override fun hashCode(): Int {
        var result = videoId.hashCode()
        result = 31 * result + categoryId.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoSeemIdBean(videoId=$videoId, categoryId=$categoryId)"
    }
}
