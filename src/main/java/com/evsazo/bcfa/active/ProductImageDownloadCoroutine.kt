/*
 * Downloads the activity's productImg and stores the local file path in productImgFilePath.
 */
package com.evsazo.bcfa.active

import com.evsazo.lwblibrary.utils.FileDownloaderSync

class ProductImageDownloadCoroutine(private val activity: Active99DetailActivity) {
    suspend fun run() {
        val file = FileDownloaderSync.download(
            activity.productImg
        )
        // A null download leaves the previous productImgFilePath unchanged.
        if (file != null) {
            activity.productImgFilePath = file.absolutePath
        }
    }
}
