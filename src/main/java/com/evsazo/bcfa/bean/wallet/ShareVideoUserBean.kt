/*
 * Passes a user's head image and nickname through Android parcels; the static CREATOR rebuilds the
 * bean by reading the two nullable strings in the same order writeToParcel writes them.
 */
package com.evsazo.bcfa.bean.wallet

import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

@Keep
data class ShareVideoUserBean (
    val headImg:String?,
    val nickname:String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headImg)
        parcel.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ShareVideoUserBean> {
        override fun createFromParcel(parcel: Parcel): ShareVideoUserBean {
            // The first string read becomes headImg, so reordering either side swaps the fields.
            return ShareVideoUserBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ShareVideoUserBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareVideoUserBean> = Creator()
    }
}
