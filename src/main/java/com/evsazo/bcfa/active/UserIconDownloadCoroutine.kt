/*
 * Downloads a user's avatar, rewrites the file as a round PNG, and records the file's path on the
 * bean.
 */
package com.evsazo.bcfa.active

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.FileDownloaderSync
import com.evsazo.lwblibrary.utils.Recycler

class UserIconDownloadCoroutine(private val bean: UserIconBean) {
    suspend fun run() {
        val file = FileDownloaderSync.download(
            bean.headImg
        )
        // A null file means the download gave nothing, so iconFilePath keeps its previous value.
        if (file != null) {
            // Overwrite the downloaded avatar with a round PNG version
            try {
                val bitmap =
                    BitmapFactory.decodeFile(file.absolutePath)

                // BitmapUtil.toRoundBitmap produces the round version, and save writes it as PNG
                // over the downloaded file's path.
                val radion = BitmapUtil.toRoundBitmap(bitmap)
                BitmapUtil.save(
                    radion,
                    Bitmap.CompressFormat.PNG, file.absolutePath
                )

                Recycler.recycle(radion)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            bean.iconFilePath = file.absolutePath
        }
    }
}
