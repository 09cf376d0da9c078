/*
 * Carries a shared video's ids, media links, title, money and rebate figures, and a list of
 * ShareVideoUserBean entries. It flattens itself into an Android Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep: first the eight strings in declaration order,
 * then the list, written as a presence flag, a count and each user's own parcel form.
 */
package com.evsazo.bcfa.bean.wallet

import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

/**
 * video sharing
 * */
@Keep
data class ShareVideoCommonBean(
    val dynamicId: String?,
    val userId: String?,
    val video: String?,
    val img: String?,
    val title: String?,
    val realTotalMoney: String?,
    val perRebate: String?,
    val totalRebate: String?,
    val userList: ArrayList<ShareVideoUserBean>?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.dynamicId)
        dest.writeString(this.userId)
        dest.writeString(this.video)
        dest.writeString(this.img)
        dest.writeString(this.title)
        dest.writeString(this.realTotalMoney)
        dest.writeString(this.perRebate)
        dest.writeString(this.totalRebate)
        // A 0 flag marks a null list, while 1 is followed by the size, so an empty list parcels as
        // 1, 0 and reads back as an empty list, not null.
        if (this.userList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.userList.size)
            for (userListBean in this.userList) {
                // Each user writes itself inline, so ShareVideoUserBean.CREATOR must read back
                // exactly what its writeToParcel emits, or the stream misaligns.
                userListBean.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareVideoCommonBean> = object : Parcelable.Creator<ShareVideoCommonBean> {
            override fun createFromParcel(parcel: Parcel): ShareVideoCommonBean {
                return ShareVideoCommonBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else {
                        // The count presizes the list and bounds the loop, so a count of 0 yields
                        // an empty list.
                        val count = parcel.readInt()
                        ArrayList<ShareVideoUserBean>(count).also {
                            var i = 0
                            while(i != count) {
                                it.add(ShareVideoUserBean.CREATOR.createFromParcel(parcel))
                                i++
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<ShareVideoCommonBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
