/*
 * Media item model for the selector, written to and read from a Parcel field by field.
 * writeToParcel and AlbumFileCreator must keep the same order: media type by enum name, id, path,
 * folder name, duration, then content Uri. index, isSelected and isEnabled are declared outside
 * the constructor, so they are neither parcelled nor part of the data-class equals and hashCode.
 */
package com.evsazo.lwblibrary.imageselector

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep
import app.media.selector.MediaType

@Keep
data class AlbumFile(
    var mediaType: MediaType,
    var fileId: String,
    var path: String,
    var folderName: String,
    var duration: Long,
    var contentUri: Uri
): Parcelable {
    /**
     * Place in the selection order, starting at 1, as kept by ImageAdapter. It is 0 when the file
     * is not selected.
     */
    var index = 0
    var isSelected = false
    var isEnabled = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaType.name)
        dest.writeString(fileId)
        dest.writeString(path)
        dest.writeString(folderName)
        dest.writeLong(duration)
        dest.writeParcelable(contentUri, flags)
    }

    class AlbumFileCreator : Parcelable.Creator<AlbumFile> {
        /**
         * valueOf throws on an unknown type name, and each !! throws if the parcel holds null
         * where a value was written.
         */
        override fun createFromParcel(source: Parcel): AlbumFile = AlbumFile(
            mediaType = MediaType.valueOf(source.readString()!!),
            fileId = source.readString()!!,
            path = source.readString()!!,
            folderName = source.readString()!!,
            duration = source.readLong(),
            contentUri = source.readParcelable<Uri>(AlbumFile::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<AlbumFile?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumFile> = AlbumFileCreator()
    }
}
