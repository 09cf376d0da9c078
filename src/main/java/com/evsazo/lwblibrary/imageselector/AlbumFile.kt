package com.evsazo.lwblibrary.imageselector

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import qmyx.annotation.Keep
import app.media.selector.MediaType

@Keep
data class AlbumFile(
    var mediaType: MediaType,
    var id: String,
    var path: String,
    var folderName: String,
    var duration: Long,
    var uri: Uri
): Parcelable {
    /**
     * 1-based position in ImageAdapter.selectedFiles, 0 when not selected.
     */
    var index = 0
    var selected = false
    var enabled = true

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel. index, selected and enabled
     * are not written, so after unparcelling they are 0, false and true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaType.name)
        dest.writeString(id)
        dest.writeString(path)
        dest.writeString(folderName)
        dest.writeLong(duration)
        dest.writeParcelable(uri, flags)
    }

    class AlbumFileCreator : Parcelable.Creator<AlbumFile> {
        /**
         * mediaType is stored by enum name, so renaming a MediaType constant breaks reading it
         * back. Each !! throws if that value was written as null.
         */
        override fun createFromParcel(source: Parcel): AlbumFile = AlbumFile(
            mediaType = MediaType.valueOf(source.readString()!!),
            id = source.readString()!!,
            path = source.readString()!!,
            folderName = source.readString()!!,
            duration = source.readLong(),
            uri = source.readParcelable<Uri>(AlbumFile::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<AlbumFile?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumFile> = AlbumFileCreator()
    }
}
