/*
 * Room row for one goods video, keyed by id, storing whether it is collected and its collect
 * count. It is parcelable so it can be passed between components.
 */
package com.evsazo.lwblibrary.db.table

import android.os.Parcelable
import androidx.room.Entity
import com.evsazo.lwblibrary.bean.UnProguard
import kotlinx.parcelize.Parcelize
import qmyx.annotation.Keep

@Keep
@Parcelize
@Entity(primaryKeys = ["id"], tableName = "goods_video_bean")
data class GoodsVideoBean (
    var id: String,
    var isCollected: Int,
    var collectCount: Int
): Parcelable, UnProguard {

    /**
     * Equality uses id alone, matching the primary key. A copy with a changed isCollected or
     * collectCount still equals the stored row.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (GoodsVideoBean::class.java != other?.javaClass) return false

        other as GoodsVideoBean
        if (id != other.id) return false
        return true
    }

    /**
     * Hashes only id, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "GoodsVideoBean(id=$id, isCollected=$isCollected, collectCount=$collectCount)"
    }

    override fun describeContents(): Int {
        return 0
    }
}
