/*
 * Parcelable product entry whose six string fields are written and read in one fixed, matching
 * order. writeString and readString carry null themselves, so no presence markers are needed.
 */
package com.evsazo.lwblibrary.bean.video

import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

@Keep
data class Product(
    val id: String?,
    val shelvesId: String?,
    val title: String?,
    val imgUrl: String?,
    var earnAmount: String?,
    val productPrice: String?
):Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = Creator()
    }

    /**
     * Not a constructor field, so it is not parcelled or compared by equals; a rebuilt Product
     * starts unselected.
     */
    var isSelected:Boolean = false
    class Creator : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product =
            Product(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Looks only at id: null, empty or the literal text "null" count as empty, while "0" does not.
     */
    val isNullOrEmpty:Boolean
        get() = id == null || id.isEmpty() || id == "null"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(shelvesId)
        parcel.writeString(title)
        parcel.writeString(imgUrl)
        parcel.writeString(earnAmount)
        parcel.writeString(productPrice)
    }

}
