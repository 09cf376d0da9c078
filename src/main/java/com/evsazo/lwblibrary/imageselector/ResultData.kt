/*
 * Carries the selector's result, an optional AlbumFile list and an optional Uri, through a Parcel.
 * writeToParcel and createFromParcel must write and read the same fields in the same order.
 */
package com.evsazo.lwblibrary.imageselector

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep

@Keep
data class ResultData(
        var selectedFiles:List<AlbumFile>?=null,var selectedUri:Uri?=null
):Parcelable{
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                // A leading 0 or 1 separates a null list from an empty one. An empty list writes 1
                // then 0, and it reads back as an empty list, not null.
                if (selectedFiles == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        out.writeInt(selectedFiles!!.size)
                        for (selectedFile in selectedFiles!!) {
                                // Entries are written inline with no class name, so the reader
                                // rebuilds each one with AlbumFile.CREATOR. Two files write 1, 2,
                                // the fields of both files, then the Uri.
                                selectedFile.writeToParcel(out, flags)
                        }
                }
                out.writeParcelable(selectedUri, flags)
        }

        class ResultDataCreator : Parcelable.Creator<ResultData> {
                override fun createFromParcel(parcel: Parcel): ResultData {
                        val selectedFiles: List<AlbumFile>?
                        selectedFiles = if (parcel!!.readInt() == 0) {
                                null
                        } else {
                                val size = parcel!!.readInt()
                                val temp = ArrayList<AlbumFile>(size)
                                for (i in 0 until size) {
                                        temp.add(AlbumFile.CREATOR.createFromParcel(parcel))
                                }
                                temp
                        }
                        val selectedUri = parcel!!.readParcelable<Uri?>(ResultData::class.java!!.getClassLoader())
                        return ResultData(selectedFiles, selectedUri)
                }

                override fun newArray(size: Int): Array<ResultData?> {
                        return arrayOfNulls(size)
                }
        }
        companion object {
                /**
                 * JvmField exposes CREATOR as a static field, which the platform's Parcelable
                 * lookup needs.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<ResultData> = ResultDataCreator()
        }
}
