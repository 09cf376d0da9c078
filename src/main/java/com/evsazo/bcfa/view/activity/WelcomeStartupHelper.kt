/*
 * Runs the network work of the startup screen. loadStartupAdvert starts two independent main-scope
 * coroutines: one calls the listener after an empty coroutineScope finishes, and the other fetches
 * the remote IP and then syncs a channel key on the IO dispatcher. The sync takes a stored or
 * clipboard key, reports it with device data, and uses shared preferences to track whether the
 * report went through.
 */
package com.evsazo.bcfa.view.activity

import android.text.TextUtils
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.utils.FileDownloaderSync
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.RemoteIp
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 启动页初始化辅助类。
 * 封装启动广告加载、渠道码上报等启动阶段的网络操作。
 */
class WelcomeStartupHelper {

    interface AdvertResultListener {
        fun onAdvertLoaded(result: Pair<AdvertHomePageImageBean, File>?)
    }

    /**
     * 回调 listener（结果始终为 null），
     * 同时获取 IP 并在 IO 线程同步渠道码。
     */
    fun loadStartupAdvert(activity: WelcomeActivity, listener: AdvertResultListener) {
        MainScope().launch {
            coroutineScope {
                // 两个空任务，等待其结束后再回调
                launch {
                }
                launch {
                }
            }
            // 始终回调 null
            listener.onAdvertLoaded(null)
        }
        // 启动 IO 线程渠道码同步
        MainScope().launch {
            // The IP lookup runs on the main scope's dispatcher, and only syncChannelKey moves to
            // IO.
            RemoteIp.getRemoteIp()
            withContext(Dispatchers.IO) {
                syncChannelKey(activity)
            }
        }
    }

    /**
     * Returns a pair only when the response's first startupPageList entry is active now, its first
     * relation entry has a non-empty img, and the download yields a file; every other path returns
     * null.
     */
    private suspend fun fetchStartupAdvert(activity: WelcomeActivity): Pair<AdvertHomePageImageBean, File>? {
        val list = ArrayList<String>()
        list.add("STARTUP_PAGE")
        val map = JSONObject()
        map.put("channelType", "1")
        map.put("advertLocation", "1")
        map.put("advertTypes", list)
        val response = HttpClient.get(activity).postJson(ApiEndpoints.NEW_APP_LIST_BANNER, map, JSONObject::class.java)
        var advertHomePageImageBean: AdvertHomePageImageBean? = null
        var file: File? = null
        if (response != null) {
            val data = response.getJSONObject("data")
            val startupPageList = data?.getJSONArray("startupPageList")
            if (startupPageList != null && startupPageList.isNotEmpty()) {
                val jsonObject = startupPageList.getJSONObject(0)
                val startTime = jsonObject.getString("startTime") ?: ""
                val endTime = jsonObject.getString("endTime") ?: ""
                // A zero display time becomes 5. A missing value stays null, because fastjson's
                // getInteger returns a nullable Integer.
                var animationExecutionTime = jsonObject.getInteger("animationExecutionTime")
                if (animationExecutionTime == 0) {
                    animationExecutionTime = 5
                }
                // The fixed-width pattern lets string comparison order the timestamps, so both
                // bounds are inclusive. A missing bound becomes "", which sorts first, so a
                // missing startTime passes and a missing endTime fails.
                val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                if (startTime.compareTo(currentTime) <= 0 && currentTime.compareTo(endTime) <= 0) {
                    val advertHomePageRelationResponse = jsonObject.getJSONArray("advertHomePageRelationResponse")
                    if (advertHomePageRelationResponse != null && advertHomePageRelationResponse.isNotEmpty()) {
                        val advertBean = JSON.parseObject(
                            advertHomePageRelationResponse[0].toString(),
                            AdvertHomePageImageBean::class.java
                        )
                        if (advertBean.img.isNullOrEmpty()) {
                            return null
                        }
                        advertHomePageImageBean = advertBean
                        file = FileDownloaderSync.download(advertHomePageImageBean.img)
                    }
                }
                // file is set only after advertHomePageImageBean is assigned, so the non-null
                // assertions below hold.
                if (file != null) {
                    advertHomePageImageBean!!.animationExecutionTime = animationExecutionTime
                    return Pair(advertHomePageImageBean!!, file)
                }
            }
        }
        return null
    }

    /**
     * The sent flag is set only after a non-null response, so a failed report is retried on a
     * later launch.
     */
    private suspend fun syncChannelKey(activity: WelcomeActivity) {
        val hadKey = com.evsazo.lwblibrary.utils.shared.SharedPreUtil.get("key_h5_channel_key_sent", false)
        if (hadKey) return
        var k: String =
            com.evsazo.lwblibrary.utils.shared.SharedPreUtil.get("key_h5_channel_key", "")
        LogUtil.d("getChannelKey", "a = $k")
        // The clipboard is read only when no key was kept from an earlier failed report.
        if (TextUtils.isEmpty(k)) {
            val clipboardText = TCTextUtil.getClipboardText(activity)
            LogUtil.d("getChannelKey", "b = $clipboardText")
            k = ""
            if (clipboardText != null && clipboardText.contains("\uD83D\uDC49全民严选 App\uD83D\uDC48")) {
                val strArr =
                    clipboardText.split("¥").toTypedArray()
                // Text with exactly two separators, such as "a¥ key ¥b", splits into three parts,
                // so k becomes "key". Any other count leaves k empty.
                if (strArr.size == 3) {
                    k = strArr[1].trim { it <= ' ' }
                }
            }
            // The clipboard is cleared only after a key was taken from it.
            if (!TextUtils.isEmpty(k)) {
                TCTextUtil.setClipboardText(activity, "")
            }
        }
        LogUtil.d("getChannelKey", "c = $k")
        // The report is sent even when k is empty.
        val map = SimpleRequest()
        map.put("phoneBrand", TCSystemUtil.getAndroidBrand())
        map.put("electricRatio", "" + SysUtil.getBatteryLevel(activity))
        map.put("commandKey", k)
        val response = HttpClient.get(activity).getJson(ApiEndpoints.STATISTICAL_GET_CHANNEL, map, JSONObject::class.java)
        // Any non-null response marks the key as sent, even with empty data. down_channel is
        // stored only when the returned value is non-empty.
        if (response != null) {
            com.evsazo.lwblibrary.utils.shared.SharedPreUtil.set(
                "key_h5_channel_key_sent",
                true
            )
            val channel = response.getString("data")
            if (!TextUtils.isEmpty(channel)) {
                com.evsazo.lwblibrary.utils.shared.SharedPreUtil.set("down_channel", channel)
            }
        } else if (!TextUtils.isEmpty(k)) {
            // Keeping the key lets a later run retry with it after the clipboard has been cleared.
            com.evsazo.lwblibrary.utils.shared.SharedPreUtil.set("key_h5_channel_key", k)
        }
    }
}
