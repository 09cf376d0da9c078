/*
 * Carries a nullable title and category id and writes them to an Android Parcel as two strings,
 * reading them back in the same order.
 */
package com.evsazo.lwblibrary.bean.video

import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

@Keep
data class ReEditParams(
    val title: String? ,
    val categoryId: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(categoryId)
    }

    companion object CREATOR : Parcelable.Creator<ReEditParams> {
        /**
         * Reads must follow the write order, title first and then categoryId; a null string comes
         * back as null.
         */
        override fun createFromParcel(parcel: Parcel): ReEditParams {
            var title:String? = parcel.readString()
            var categoryId:String? = parcel.readString()
                return ReEditParams(
                title ,
                categoryId
            )
        }

        override fun newArray(size: Int): Array<ReEditParams?> {
            return arrayOfNulls(size)
        }

    }
}
