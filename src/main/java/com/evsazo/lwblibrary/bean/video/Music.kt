/*
 * Parcelable music track whose nullable id and time each go out behind a presence marker, so a
 * null value survives the round trip.
 */
package com.evsazo.lwblibrary.bean.video

import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

@Keep
data class Music(val id: Int?, val url: String?, val title: String?, val time: Long?): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Music> = Creator()
    }

    /**
     * Declared outside the constructor, so it is not parcelled or compared by equals; a rebuilt
     * track starts not playing.
     */
    var isPlaying = false

    class Creator : Parcelable.Creator<Music> {
        override fun createFromParcel(parcel: Parcel): Music {
            return Music(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
            )
        }

        override fun newArray(size: Int): Array<Music?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } ?: parcel.writeInt(0)
        parcel.writeString(url)
        parcel.writeString(title)
        time?.let {
            parcel.writeInt(1)
            parcel.writeLong(time)
        } ?: parcel.writeInt(0)

    }
}
