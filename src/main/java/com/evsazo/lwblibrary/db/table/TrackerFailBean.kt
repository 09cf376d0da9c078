/*
 * Room row in tracker_fail holding a request's url, JSON body, event time and an optional user id,
 * keyed by id. It can be parcelled and compared field by field.
 */
package com.evsazo.lwblibrary.db.table

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evsazo.lwblibrary.bean.UnProguard
import kotlinx.parcelize.Parcelize
import qmyx.annotation.Keep

@Keep
@Parcelize
@Entity(tableName = "tracker_fail")
data class TrackerFailBean(@PrimaryKey
                           val id: String,
                           var userId: Int?,
                           var url: String,
                           var json: String,
                           var eventTime: Long): Parcelable, UnProguard {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every field takes part, so two rows with the same id but different payloads are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackerFailBean) return false

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (url != other.url) return false
        if (json != other.json) return false
        return eventTime == other.eventTime
    }

    /**
     * Uses the usual 31-multiplier fold over all five fields. A null userId contributes 0. For
     * example, id "a" with every other field hashing to 0 gives 97·31⁴.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + url.hashCode()
        result = 31 * result + json.hashCode()
        result = 31 * result + eventTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackerFailBean(id='$id', userId=$userId, url='$url', json='$json', eventTime=$eventTime)"
    }
}
