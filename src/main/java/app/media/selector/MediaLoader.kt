/*
 * Scans the device MediaStore for images or videos on the IO dispatcher and returns them newest
 * first as a SelectorData. Each load walks one cursor row by row and drops unusable rows. It wraps
 * every kept row in an AlbumFile with a content Uri built from its id, then adds it both to a flat
 * list and to a per-folder list. Any exception is printed and swallowed, so callers get whatever
 * was collected up to that point, possibly nothing.
 */
package app.media.selector

import android.content.Context
import android.provider.MediaStore
import com.evsazo.lwblibrary.imageselector.AlbumFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaLoader {
    /**
     * Images already listed in selectedUris stay in the result but are marked disabled; the check
     * is a linear Uri equality search for each row.
     */
    suspend fun loadImages(context: Context, selectedUris: java.util.ArrayList<android.net.Uri>?): SelectorData {
        return withContext(Dispatchers.IO) {
            val allFiles = java.util.ArrayList<AlbumFile>()
            // LinkedHashMap keeps folders in the order their first file appears, so with the
            // newest-first sort the folder holding the most recent image comes first.
            val folderFiles = java.util.LinkedHashMap<String, MutableList<AlbumFile>>()
            runCatching {
                val cursor = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageProjection,
                    null,
                    null,
                    "${MediaStore.Images.Media.DATE_ADDED} DESC"
                )
                if (cursor != null) {
                    // getColumnIndexOrThrow throws if a column is missing, and runCatching then
                    // turns that into an empty result.
                    val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                    val bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    while (cursor.moveToNext()) {
                        val id = cursor.getString(idIndex)
                        val path = cursor.getString(dataIndex)
                        var folderName = cursor.getString(bucketIdIndex)
                        // Prefer the bucket's display name, fall back to its id
                        cursor.getString(bucketNameIndex)?.let { folderName = it }
                        // Rows whose path is null or whose file no longer exists on disk are
                        // dropped, so index entries for deleted files never reach the selector.
                        if (path == null || !File(path).exists()) {
                            continue
                        }
                        val uri = android.net.Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                        // Images carry a duration of 0L because only videos have one.
                        val albumFile = AlbumFile(MediaType.TYPE_IMAGE, id, path, folderName, 0L, uri)
                        if (selectedUris != null && selectedUris.contains(uri)) {
                            albumFile.isEnabled = false
                        }
                        allFiles.add(albumFile)
                        val items = folderFiles[folderName]
                        if (items != null) {
                            items.add(albumFile)
                        } else {
                            val items1 = java.util.ArrayList<AlbumFile>()
                            items1.add(albumFile)
                            folderFiles[folderName] = items1
                        }
                    }
                    cursor.close()
                }
            }.onFailure { it.printStackTrace() }
            // Reached even after a failure, returning the partly filled list and map.
            SelectorData(allFiles, folderFiles)
        }
    }

    /**
     * Same walk as loadImages but over videos, with no selectedUris marking and no file-existence
     * check; rows are filtered by duration instead.
     */
    suspend fun loadVideos(context: Context): SelectorData {
        return withContext(Dispatchers.IO) {
            val allFiles = java.util.ArrayList<AlbumFile>()
            val folderFiles = java.util.LinkedHashMap<String, MutableList<AlbumFile>>()
            runCatching {
                val cursor = context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection,
                    null,
                    null,
                    "${MediaStore.Video.Media.DATE_ADDED} DESC"
                )
                if (cursor != null) {
                    val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)
                    val bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
                    val durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                    while (cursor.moveToNext()) {
                        val id: String? = cursor.getString(idIndex)
                        val path = cursor.getString(dataIndex)
                        var folderName = cursor.getString(bucketIdIndex)
                        // Prefer the bucket's display name, fall back to its id
                        cursor.getString(bucketNameIndex)?.let { folderName = it }
                        val duration = cursor.getLong(durationIndex)
                        // Videos reporting a zero or negative duration are skipped, so every
                        // returned video lasts at least 1 ms.
                        if (duration <= 0) {
                            continue
                        }
                        val uri = android.net.Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toString())
                        val albumFile = AlbumFile(MediaType.TYPE_VIDEO, id.toString(), path, folderName, duration, uri)
                        allFiles.add(albumFile)
                        val items = folderFiles[folderName]
                        if (items != null) {
                            items.add(albumFile)
                        } else {
                            val items1 = java.util.ArrayList<AlbumFile>()
                            items1.add(albumFile)
                            folderFiles[folderName] = items1
                        }
                    }
                    cursor.close()
                }
            }.onFailure { it.printStackTrace() }
            SelectorData(allFiles, folderFiles)
        }
    }

    companion object {
        val imageProjection = arrayOf(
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
    }
}
