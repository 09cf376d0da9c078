/*
 * Reads the device's MediaStore image and video tables on the IO dispatcher and turns each usable
 * row into an AlbumFile. Each scan walks a cursor ordered newest first, skips rows it cannot use,
 * and fills both a flat list and a map from folder name to files, which are returned together as a
 * ScanResult. The two scan methods share only the column projections in the companion object and
 * keep no state between calls, so they can be called in any order.
 */
package com.evsazo.lwblibrary.imageselector

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.media.selector.MediaType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBBrowser {

    companion object {

        /**
         * The scan reads _ID, DATA and both bucket columns by name, so their order here does not
         * matter; removing one makes getColumnIndexOrThrow throw, and the catch then returns an
         * empty result.
         */
        private val imageProjection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )

        private val videoProjection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED
        )


        fun getImageProjection() = imageProjection

    }


    /**
     * Must be called from a coroutine. Any exception is printed and swallowed, and the rows
     * gathered before it are still returned.
     */
    suspend fun scanImageFile(context: Context, withoutImages: ArrayList<Uri>?) =
        withContext(Dispatchers.IO) {
            val list = ArrayList<AlbumFile>()
            val map = LinkedHashMap<String, MutableList<AlbumFile>>()

            try {
                val cursor = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageProjection(),
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
                )

                cursor?.use {
                    val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                    val bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

                    while (cursor.moveToNext()){
                        val imageId = cursor.getString(idIndex)
                        val path = cursor.getString(pathIndex)
                        // The folder key is the bucket display name, or the bucket id when the
                        // name is null: bucket id "123" with name "Camera" gives "Camera", and
                        // with a null name gives "123".
                        var folderName = cursor.getString(bucketIdIndex)
                        cursor.getString(bucketNameIndex)?.let { folderName = it }

                        // Rows whose path is null or whose file no longer exists on disk are
                        // dropped, so every listed image has a file at its path.
                        if (path == null || !File(path).exists())
                            continue

                        val uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                        // Images get 0 as their duration.
                        val albumFile = AlbumFile(MediaType.TYPE_IMAGE, imageId, path,folderName, 0L, uri)

                        // Images listed in withoutImages are shown but cannot be selected
                        if (withoutImages != null && withoutImages.contains(uri)) {
                            albumFile.isEnabled = false
                        }

                        list.add(albumFile)

                        // LinkedHashMap keeps folders in the order they are first seen. Because
                        // rows arrive newest first, rows A (Camera), B (Screenshots), C (Camera)
                        // give Camera = [A, C] followed by Screenshots = [B].
                        var albums = map[folderName]
                        if (albums != null)
                            albums.add(albumFile)
                        else{
                            albums = ArrayList()
                            albums.add(albumFile)
                            map[folderName] = albums
                        }

                    }
                    cursor.close()
                }

            }catch (e: Throwable) {
                e.printStackTrace()
            }

            ScanResult(list, map)
        }


    suspend fun scanVideoFile(context: Context) = withContext(Dispatchers.IO) {
        val list = ArrayList<AlbumFile>()
        val map = LinkedHashMap<String, MutableList<AlbumFile>>()

        try {
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC"
            )
            cursor?.use {
                val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)
                val bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
                val duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

                while (cursor.moveToNext()) {
                    val id = cursor.getString(idIndex)
                    val path = cursor.getString(pathIndex)
                    var folderName = cursor.getString(bucketIdIndex)
                    cursor.getString(bucketNameIndex)?.let { folderName = it }
                    // The raw DURATION value is stored on the AlbumFile unchanged.
                    val sec = cursor.getLong(duration)

                    // Videos with no path or a duration of zero or less are skipped.
                    if (path == null || sec <= 0)
                        // Unlike the image scan, this scan does not check whether the video file
                        // exists on disk.
                        continue

                    val uri = Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id.toString()
                    )
                    val albumFile =
                        AlbumFile(MediaType.TYPE_VIDEO, id.toString(), path, folderName, sec, uri)
                    list.add(albumFile)

                    // Grouping works the same as for images, so folders are ordered by each
                    // folder's newest video.
                    var albums = map[folderName]
                    if (albums != null)
                        albums.add(albumFile)
                    else {
                        albums = ArrayList()
                        albums.add(albumFile)
                        map[folderName] = albums
                    }
                }
                cursor.close()
            }

        }catch (e: Throwable) {
            e.printStackTrace()
        }

        ScanResult(list, map)
    }

}
