/*
 * Parcelable category entry carrying a count, a name and a code. The Creator rebuilds it by
 * reading an int and two strings in the same order that writeToParcel writes them.
 */
package com.evsazo.lwblibrary.bean.video

import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

/**
 * 动态分类
 */
@Keep
data class DynamicCategory(var num: Int, var name: String, var code: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicCategory> = Creator()
    }
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and the
     * parcel; a rebuilt category always starts unselected.
     */
    var isSelected = false

    class Creator : Parcelable.Creator<DynamicCategory> {
        override fun createFromParcel(parcel: Parcel): DynamicCategory {
            return DynamicCategory(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DynamicCategory?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        //注意此处的写值顺序应该与createFromParcel()中的取值顺序一致
        parcel.writeInt(num)
        parcel.writeString(name)
        parcel.writeString(code)
    }
}
