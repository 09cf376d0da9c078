/*
 * Decides what the welcome screen receives as a startup ad and reports the install's channel key
 * once. gotoMainAfterRequest starts two separate main-scope coroutines: one waits on its child
 * jobs and then gives the listener a null result, and the other calls RemoteIp and then runs
 * syncChannelKey on the IO dispatcher. loadStartupAd turns the banner response into an ad bean
 * plus a downloaded image file. syncChannelKey keeps its state in SharedPreUtil: a sent flag, a
 * pending key and the returned download channel.
 */
package com.evsazo.bcfa.view.activity

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.utils.FileDownloaderSync
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.RemoteIp
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class WelcomManager {


    /**
     * The two coroutines do not wait on each other, so the channel report never delays the
     * listener callback.
     */
    fun gotoMainAfterRequest(activity: WelcomeActivity, listener: AdLoadListener) {


        MainScope().launch {

            // supervisorScope returns only after both children finish, and a failing child does
            // not cancel its sibling.
            supervisorScope {
                launch { }

                launch { }
            }

            //没有广告走主线程
            listener.onResult(null)

        }

        MainScope().launch {
            RemoteIp.getRemoteIp()
            // syncChannelKey blocks on clipboard, preferences and network, so it runs off the main
            // thread.
            withContext(Dispatchers.IO){
                syncChannelKey(activity)
            }
        }
    }


    /**
     * Returns null whenever a step finds nothing usable, so callers only get an ad whose image is
     * already on disk.
     */
    private suspend fun loadStartupAd(activity: WelcomeActivity):Pair<AdvertHomePageImageBean,File>?{
        val advertTypes:MutableList<String> = ArrayList()
        advertTypes.add("STARTUP_PAGE")

        val obj = JSONObject()
        obj["channelType"] = "1"
        obj["advertLocation"] = "1"
        obj["advertTypes"] = advertTypes

        val objRslt = Api.getInstance(activity).requestJson(ApiEndpoints.NEW_APP_LIST_BANNER,obj,JSONObject::class.java)

        val dataObj = objRslt?.getJSONObject("data")
        val startupObj:JSONArray? = dataObj?.getJSONArray("startupPageList")

        // Only the first startup page entry is considered.
        if(startupObj == null || startupObj.isEmpty()) return null


        val startupPageListobj = startupObj.getJSONObject(0)
        var startTime = startupPageListobj.getString("startTime") ?: ""
        val endTime = startupPageListobj.getString("endTime") ?: ""
        var availableTime = startupPageListobj.getIntValue("animationExecutionTime")
        // A missing or zero animation time falls back to 5.
        if(availableTime == 0) availableTime = 5

        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        // Timestamps compare as strings, which works because the fixed zero-padded pattern sorts
        // like time. A missing startTime becomes "" and sets no lower bound, but a missing endTime
        // also becomes "", and any current time sorts after it, so the ad is rejected.
        if (startTime.compareTo(currentTime) > 0 || currentTime.compareTo(endTime) > 0) {
            return null
        }

        val advertHomePageRelationResponse = startupPageListobj.getJSONArray("advertHomePageRelationResponse")
        if (advertHomePageRelationResponse == null || advertHomePageRelationResponse.isEmpty()){
            return null
        }

        val adBean = JSON.parseObject(advertHomePageRelationResponse.get(0).toString(), AdvertHomePageImageBean::class.java)

        if(adBean.img.isNullOrEmpty()) {
            return null
        }

        // The download is synchronous and returns null on failure.
        val file = FileDownloaderSync.download(adBean.img)
        if(file != null){ //只有图片下载好，才返回广告
            adBean.animationExecutionTime = availableTime
            return Pair(adBean, file)
        }else {
            return null
        }
    }



    /**
     * Reports the channel key at most once per install, counting only a response that is not null.
     */
    private suspend fun syncChannelKey(activity: WelcomeActivity) {
        val key_h5_channel_key_sent:Boolean  = SharedPreUtil.get("key_h5_channel_key_sent", false)
        if (key_h5_channel_key_sent) return   //上报过一次了，不再上报
        val keydb = SharedPreUtil.get("key_h5_channel_key", "")
        LogUtil.d("getChannelKey", "a = $keydb")
        var key = keydb
        if (TextUtils.isEmpty(keydb)) { //本地没有口令，尝试从剪切板读取
            var b = TCTextUtil.getClipboardText(activity)
            LogUtil.d("getChannelKey", "b = $b")
            if (b != null && b.contains("\ud83d\udc49示例商城 App\ud83d\udc48")) {
                // The text must contain exactly two ¥ signs, giving three parts. For "x¥ab1¥y" the
                // key is the trimmed middle part "ab1".
                var splitsChar = b.split("¥").toTypedArray()
                if (splitsChar.size != 3) {
                    key = ""
                } else {
                    val res = splitsChar[1].trim { it <= ' ' }
                    key = res
                }
            } else {
                key = ""
            }
           // Clearing the clipboard stops the same key from being read again later.
           if (!TextUtils.isEmpty(key)) { //如果是口令这抹去剪切版的内容
                TCTextUtil.setClipboardText(activity, "")
            }
        }

        LogUtil.d("getChannelKey", "c = $key")
        val params = LHttpParams()
        params.put("phoneBrand", TCSystemUtil.getAndroidBrand())
        params.put("electricRatio", "" + SysUtil.getBatteryLevel(activity))
        params.put("commandKey", key)

        val userObj = Api.getInstance(activity).requestParams(ApiEndpoints.STATISTICAL_GET_CHANNEL, params, JSONObject::class.java)
        // The sent flag is set on any response that is not null, even when the key is empty.
        if(userObj != null){ //上报那些成功，就不再上报
            SharedPreUtil.set("key_h5_channel_key_sent",true)
            var rslt: String? = userObj.getString("data")
            if (!TextUtils.isEmpty(rslt)) {
                SharedPreUtil.set("down_channel", rslt)
            }
        }else{//上报失败则保存口令，下次再上报
            // The clipboard has already been cleared, so the stored key is the only way to retry
            // on the next launch.
            if(!TextUtils.isEmpty(key)) SharedPreUtil.set("key_h5_channel_key", key)
        }
    }



    interface AdLoadListener {
        fun onResult(data: Pair<AdvertHomePageImageBean,File>?)
    }

}
