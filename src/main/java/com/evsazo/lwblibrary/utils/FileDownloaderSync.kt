package com.evsazo.lwblibrary.utils

import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.utils.digest.DigestUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a file into the app's cache and hands back the local copy, waiting for it inside the
 * calling coroutine. A file already downloaded is reused unless overwrite is set.
 */
object FileDownloaderSync {

    suspend fun download(url: String?, overwrite: Boolean = false): File? {
        if (url.isNullOrEmpty()) return null
        val app = BaseApplication.getInstance() ?: return null
        return withContext(Dispatchers.IO) {
            val dir = File(app.cacheDir, "download").apply { mkdirs() }
            val name = DigestUtils.md5Hex(url) + url.substringBefore('?').substringAfterLast('/', "").let {
                val dot = it.lastIndexOf('.')
                if (dot >= 0) it.substring(dot) else ""
            }
            val target = File(dir, name)
            if (target.isFile && target.length() > 0 && !overwrite) return@withContext target
            val part = File(dir, "$name.part")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                try {
                    if (connection.responseCode !in 200..299) return@withContext null
                    connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                if (target.exists()) target.delete()
                if (part.renameTo(target)) target else null
            } catch (e: Exception) {
                LogUtil.e("download failed: $url $e")
                part.delete()
                null
            }
        }
    }
}
