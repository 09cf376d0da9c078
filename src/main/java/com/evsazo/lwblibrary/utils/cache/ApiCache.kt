/*
 * Stores API responses for the home and mall screens as Java-serialized files in the app's cache
 * directory and reads them back. Each CacheType maps to one file, or to one file per id, and the
 * file name includes the type's version. saveData writes on the IO dispatcher. The typed getData
 * also reads there and returns the object only when its class matches the one requested. A single
 * instance is shared through getInstance.
 */
package com.evsazo.lwblibrary.utils.cache

import android.content.Context
import com.evsazo.lwblibrary.utils.LogUtil
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  首页，商城 数据缓存
 */

class ApiCache(private val context: Context) {
    /**
     * version is part of the file name, so raising it means files written under an earlier version
     * are no longer found and are never read back.
     */
    enum class CacheType(val version: Int) {
        /* Home首页 */
        HOME_VLOG(1),/* Home首页 推荐短视频 */
        HOME_TEST_BANNER(1),/* Home首页-测试 轮播 */
        HOME_TEST_TAG(1),/* Home首页-测试 标签 */
        HOME_TEST_LIST(2),/* Home首页-测试 列表 */
        HOME_TAB(1),  //首页tab缓存
        NEWER_SHOP_TOP_ICON(1),   //新人购 入口二级页面icon区域
        /* 商城Mall */
        MALL_BANNER(1),/* Mall 轮播 */
        MALL_TAG(1),/* Mall 标签 */
        MALL_CHILD_TAG(1),/* Mall 二级页面tag */
        MALL_CHILD_LIST(1),/* Mall 二级页面列表 */
        MALL_SING_LIST(1),/* Mall 单机游戏列表 */
        MALL_SEARCH(1), /*Mall 商城搜索　*/
        MALL_TOP_BANNER(1), /*Mall 商城顶部区域下面的banner区域　*/
        ;

    }

    private fun getCacheFile(type: CacheType, id: String? = null): File {
        val dir = File(context.cacheDir, "qmyx_cache")
        // The directory is created on demand, so every read and write can assume it exists.
        if (!dir.exists()) dir.mkdirs()

        // For example, HOME_TEST_LIST with id '42' maps to home_test_list_42_ver2_release, and
        // without an id it maps to home_test_list_ver2_release.
        val fileName = if (id.isNullOrEmpty()){
            "${type.name.lowercase(Locale.getDefault())}_ver${type.version}_release"
        }else{
            "${type.name.lowercase(Locale.getDefault())}_${id}_ver${type.version}_release"
        }
        return File(dir, fileName)
    }

    suspend fun saveData(type: CacheType?, obj: Serializable?, id: String? = null) {
        // A null type or object returns without touching any file.
        if (type == null||obj == null) return
        withContext(Dispatchers.IO) {
            val file = getCacheFile(type,id)
            var oos: ObjectOutputStream? = null
            try {
                // Opening the stream replaces any previous contents of the file. Write errors are
                // printed and are not passed on to the caller.
                oos = ObjectOutputStream(file.outputStream())
                oos.writeObject(obj)
                oos.flush()
                LogUtil.d("ApiCache", "saveData type=${type.name.lowercase(Locale.getDefault())}, id=$id")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    oos?.close()
                } catch (e: Exception) {
                    // 关闭失败时忽略
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getData(type: CacheType?, clazz: Class<T>?, id: String? = null): T? = withContext(Dispatchers.IO) {
        // A null class yields null without reading the file.
        if (clazz == null) {
            null
        } else {
            // The runtime class must match clazz exactly by its string form. A subclass instance,
            // or another type stored under the same key, therefore gives null.
            getData(type,id)?.takeIf { it.javaClass.toString() == clazz.toString() }?.apply {
                try {
                    LogUtil.d("ApiCache", "getData type=${type?.name?.lowercase(Locale.getDefault())}, id=$id")
                }catch (e:Exception){
                    e.printStackTrace()
                }
            } as T?
        }
    }

    /**
     * Runs on the calling thread. Any read or deserialization error is printed and returns null.
     */
    internal fun getData(type: CacheType?, id: String? = null): Any? {
        if (type == null) return null
        val file = getCacheFile(type,id)
        var ois: ObjectInputStream? = null
        // A missing or empty file means nothing was cached, so null is returned without opening a
        // stream.
        if (!file.exists() || file.length() == 0L) {
            return null
        }
        return try {
            ois = ObjectInputStream(file.inputStream())
            ois.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            try {
                ois?.close()
            } catch (e: Exception) {
                // 关闭失败时忽略
            }
        }
    }

    companion object {
        @Volatile
        private var apiCache: ApiCache? = null

        fun getInstance(context: Context):ApiCache {
            // Double-checked locking on the volatile field creates only one instance. The context
            // from the first call is the one kept, and later contexts are ignored.
            return apiCache ?: synchronized(this) {
                apiCache ?: ApiCache(context).also {
                    apiCache = it
                }
            }
        }
    }


}
