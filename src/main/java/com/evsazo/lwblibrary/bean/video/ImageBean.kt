/*
 * Parcelable pairing of a file path with its Uri, so an image reference can be passed between
 * components and rebuilt with the same two values.
 */
package com.evsazo.lwblibrary.bean.video

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

@Keep
data class ImageBean(val filePath: String, var uri: Uri) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageBean> = Creator()
    }

    class Creator : Parcelable.Creator<ImageBean> {
        override fun createFromParcel(parcel: Parcel): ImageBean {
            return ImageBean(
                parcel.readString()!!,
                parcel.readParcelable(ImageBean::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ImageBean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        //注意此处的写值顺序应该与createFromParcel()中的取值顺序一致
        parcel.writeString(filePath)
        // flags are passed through so the Uri writes itself under the same parcel context.
        parcel.writeParcelable(uri, flags)

    }
}
