package qmyx.cache

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * The app's cache folders: their size as the settings screen shows it ("1.5M"), and clearing them.
 */
object CacheCleaner {

    @JvmStatic
    fun getCacheSize(context: Context): String {
        val bytes = cacheDirs(context).sumOf { sizeOf(it) }
        val mb = bytes / (1024.0 * 1024.0)
        return if (bytes == 0L) "0M" else String.format(Locale.US, "%.1fM", mb)
    }

    @JvmStatic
    fun clearCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) (file.listFiles()?.sumOf { sizeOf(it) } ?: 0L) else file.length()
}
