/*
 * Runs a background publish of a video or image post. It shows progress in a card, can mix a
 * chosen music track into the video with FFmpeg, uploads the cover and media, then submits the
 * post and passes the parsed result to a callback. Control starts at startPublish, which branches
 * to publishVideo or publishImages; the video path runs through uploadCover and uploadVideo, and
 * both paths end in launchPublish. The downloaded music path, the mixed video path and the
 * uploaded cover and video URLs are written back onto PublishParam, so a retry skips steps already
 * done. Two companion flags block a second publish or submit while one runs, and failures lead to
 * a retry dialog that clears the publish flag.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.evsazo.bcfa.R
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.imageselector.ImageSelectorUtils
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.FileDownloaderSync
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.file.uploader.FileUploader
import com.evsazo.lwblibrary.utils.file.uploader.OSSUploader
import com.evsazo.lwblibrary.utils.file.uploader.ProcessListener
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView

import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the fragment whose lifecycleScope runs the coroutines and whose activity hosts dialogs,
 * the card with its image, two status labels and two progress labels that always get the same
 * text, the mutable publish parameters, and an optional callback that receives the submit result.
 */
class VideoUploader(private val fragment:CoreKotFragment,
                    private val cv_publishing:CardView,
                    private val iv_publishing:CustomImageView,
                    private val tv_publish_status:TextView,
                    private val tv_publish_status2:TextView,
                    private val tv_publishing:TextView,
                    private val tv_publishing2:TextView,
                    private val param: PublishParam?,
                    private val callback: ((t: MeasurementBean?) -> Unit)? = null) {

    /**
     * 显示进度
     */
    private fun showProgress(progress:Int) {
        // Both progress labels get the same percentage and are made visible, so any call also
        // undoes hideProgress.
        tv_publishing.text = "$progress%"
        tv_publishing2.text = "$progress%"
        tv_publishing.visible()
        tv_publishing2.visible()
    }

    /**
     * 显示状态文本
     */
    private fun showStatus(status:String) {
        tv_publish_status.text = status
        tv_publish_status2.text = status
    }

    /**
     * 上传并发布视频
     */
    private fun uploadCover() {
        showStatus("上传中")
        showProgress(0)
        // Resumes from what was already uploaded: with both URLs stored it submits at once, with
        // only the cover URL it uploads the video, and otherwise it uploads the cover first.
        if (!param?.uploadedCoverUrl.isNullOrEmpty()) {
            if (!param?.uploadedVideoUrl.isNullOrEmpty()) { // 封面和视频都已上传，直接提交
                // The label shows 99 rather than 100 here; 100 appears only after the submit
                // succeeds.
                showProgress(99)
                launchPublish(param, param?.uploadedCoverUrl, param?.uploadedVideoUrl, null)
            } else {
                uploadVideo()
            }
        } else {
            val coverUploader = FileUploader()
            coverUploader.upload(
                param?.withCoverFilePath,
                object : ProcessListener {
                    override fun onResult(fileUrl: String) {
                        // The URL is stored on param, so a retry after a failed video upload does
                        // not upload the cover again.
                        param?.uploadedCoverUrl = fileUrl
                        uploadVideo()
                    }

                    override fun onError() {
                       showRetryDialog("上传失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                    }

                    // Cover upload progress is not shown, so the label stays at 0 until the video
                    // upload reports progress.
                    override fun onProgress(progress: Int) {}
                })
        }
    }

    /**
     * 重试
     */
    private fun showRetryDialog(tips:String?) {
        // The flag is cleared before the dialog so that the retry button's startPublish passes its
        // guard. It is cleared even when the activity is finished and no dialog appears.
        uploading = false
        val activity = fragment.activity
        if (SysUtil.isFinished(activity)) return
        val dialog = AdvanceDialog(activity!!, R.style.MyDialogStyle)
        val view  = LayoutInflater.from(activity).inflate(R.layout.dialog_camera_re_public, null)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        // A null or empty tip falls back to the generic submit-failure text, which is what
        // launchPublish relies on when it passes null.
        if (tips.isNullOrEmpty()) {
            tvContent.text = "提交失败，请点击重试，退出将丢失编辑内容，是否立即重试？"
        } else {
            tvContent.text = tips
        }
        tvCancel.setOnClickListener{ onCancelClick(activity, dialog, it) }
        tvConfirm.setOnClickListener{ onRetryClick(dialog, it)}
        // Back and outside touches cannot dismiss the dialog, so the user has to choose retry or
        // cancel.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        try {
            dialog.show()
            // Window attributes are set after show so the dialog fills the screen; any error from
            // showing or sizing is logged and ignored.
            val window = dialog.window!!
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        } catch (e:Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * “取消”
     */
    private fun onCancelClick(ctx:Context, dialog:AdvanceDialog, view:View) {
        // Cancelling clears the image selector cache and hides the card. The uploading flag was
        // already cleared by showRetryDialog, so a later startPublish can begin again.
        ImageSelectorUtils.clearCache(ctx)
        cv_publishing.gone()
        dialog.dismiss()
    }

    /**
     * “重试”
     */
    private fun onRetryClick(dialog:AdvanceDialog, view:View) {
        // On the video path, the retry resumes at the first unfinished step because param keeps
        // earlier results; the image path uploads every file again.
        startPublish()
        dialog.dismiss()
    }

    /**
     * Only the progress labels are hidden; the status labels stay visible while music loads or the
     * mix starts.
     */
    private fun hideProgress() {
        tv_publishing.gone()
        tv_publishing2.gone()
    }

    /**
     * A publish needs a video path or at least one image; otherwise nothing is shown and the flag
     * stays unset. A video path wins when both are present.
     */
    @Synchronized
    fun startPublish() {
        // Returns early while a publish is running. The flag is cleared by showRetryDialog, after
        // a successful submit, or when the publish coroutine ends by cancellation or failure.
        if (uploading) return
        LogUtil.d("VideoUploader", "param=$param")
        if (param?.withVideoFilePath.isNullOrEmpty() && param?.withImages.isNullOrEmpty()) return
        cv_publishing.visible()
        // The cover is shown in the card before any upload begins.
        iv_publishing.setImage(param?.withCoverFilePath)
        uploading = true
        if (!param?.withVideoFilePath.isNullOrEmpty()) {
            publishVideo()
        } else if (!param?.withImages.isNullOrEmpty()) {
            publishImages()
        }
    }

    /**
     * 发布视频
     */
    private fun publishVideo() {
        fragment.lifecycleScope.launch {
            // Without a music URL nothing is mixed, and the original video file becomes the file
            // to upload.
            if (param?.withMusic?.url.isNullOrEmpty()) {
                param?.muxerVideoFilePath = param?.withVideoFilePath
                uploadCover()
            } else {
                // The music is downloaded only once; a path kept from an earlier attempt is
                // reused.
                if (param?.withMusicFilePath.isNullOrEmpty()) {
                    hideProgress()
                    showStatus("加载音乐")
                    param?.withMusicFilePath = FileDownloaderSync.download(param?.withMusic?.url)?.absolutePath
                }
                // A failed download leaves the path null or empty, which ends this attempt with
                // the retry dialog.
                if (param?.withMusicFilePath.isNullOrEmpty()) {
                    showRetryDialog("音乐加载失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                    return@launch
                }
                // A stored mixed path means an earlier attempt finished mixing, so only the
                // uploads are repeated.
                if (param?.muxerVideoFilePath.isNullOrEmpty()) {
                    hideProgress()
                    showStatus("合成中")
                    // Each mix writes to a new random file name in the selector cache directory,
                    // so attempts do not overwrite each other.
                    val output = File(ImageSelectorUtils.getCacheDir(), "${UUID.randomUUID()}.mp4")
                    val startTime = System.currentTimeMillis()
                    LogUtil.d("VideoUploader", "startTime =$startTime")

                    // Volumes are percentages turned into gain factors: volumeVideo 50 gives 0.5,
                    // and null gives 1.0.
                    val volumeA = (param?.volumeVideo?:100) / 100f
                    val volumeB = (param?.volumeMusic?:100) / 100f
                    // Both audio inputs are converted to 44100 Hz stereo float before amix.
                    // duration=first keeps the length of the video's own audio. The video stream
                    // is copied without re-encoding.
                    // Each argument is a separate array element, so paths are passed whole.
                    val videoArgv = arrayOf("ffmpeg", "-y", "-i", "${param?.withVideoFilePath}", "-i", "${param?.withMusicFilePath}", "-filter_complex", "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=${volumeA}[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=${volumeB}[a1];[a0][a1]amix=inputs=2:duration=first[aout]", "-map", "[aout]", "-ac", "2", "-c:v", "copy", "-map", "0:v:0", "-preset", "superfast", output.absolutePath)
                    RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(videoArgv)
                        .subscribe(object : RxFFmpegSubscriber() {
                            override fun onError(message: String?) {
                                LogUtil.d("VideoUploader", "MixProgress onError message=$message")
                                showRetryDialog("合成失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                            }

                            override fun onCancel() {
                                LogUtil.d("VideoUploader", "MixProgress onCancel")
                                showRetryDialog("合成已取消，请点击重试，退出将丢失编辑内容，是否立即重试？")
                            }

                            override fun onFinish() {
                                LogUtil.d("VideoUploader", "MixProgress onFinish")
                                val endTime = System.currentTimeMillis()
                                LogUtil.d("VideoUploader", "endTime =$endTime, cost=${(endTime - startTime) / 1000}s")
                                // Finishing alone is not enough: a missing or zero-length output
                                // file is handled as a failed mix.
                                if (output.exists() && output.length() > 0) {
                                    param?.muxerVideoFilePath = output.absolutePath
                                    uploadCover()
                                } else {
                                    showRetryDialog("合成失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                                }
                            }

                            override fun onProgress(progress: Int, progressTime: Long) {
                                LogUtil.d("VideoUploader", "MixProgress progress=$progress, progressTime=$progressTime")
                                // Reported progress is clamped to 0..99, so -1 shows 0 and 100
                                // shows 99, which keeps 100 for a successful submit.
                                val prog = when {
                                    progress < 0 -> 0
                                    progress > 99 -> 99
                                    else -> progress
                                }
                                showProgress(prog)
                            }
                        })
                } else {
                    // 已合成过，重试时直接上传
                    uploadCover()
                }
            }
        }.invokeOnCompletion { if (it != null) uploading = false }
    }

    /**
     * 上传视频并发布
     */
    private fun uploadVideo() {
        val videoUploader = OSSUploader()
        videoUploader.upload(param?.muxerVideoFilePath,
            object : ProcessListener {
            override fun onResult(fileUrl: String) {
                // Storing the URL lets a retry after a failed submit go through uploadCover
                // straight to launchPublish with no upload.
                param?.uploadedVideoUrl = fileUrl
                launchPublish(param, param?.uploadedCoverUrl, param?.uploadedVideoUrl, null)
            }

            override fun onError() {
                showRetryDialog("上传失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
            }

            override fun onProgress(progress: Int) {
                // Upload progress is capped at 99, the same as mix progress.
                val tmp = if (progress >= 100) 99 else progress
                showProgress(tmp)
            }
        })
    }

    /**
     * Builds the submit body from the given param and URLs and posts it, repeating the request
     * once if needed. On success it clears the cache, parses the data, hides the card and calls
     * back; on failure it shows the retry dialog.
     */
    private fun launchPublish(param: PublishParam?, coverUrl:String?, videoUrl:String?, imgUrls:List<String>?) {
        fragment.lifecycleScope.launch {
            // Blocks a second concurrent submit. The companion flag is reset after the request, or
            // below when the coroutine ends abnormally.
            if (isSubmitting) return@launch
            isSubmitting = true
            val map = JSONObject()
            // A video URL makes a video post with the stored dimensions, defaulting to 0.
            // Otherwise a non-empty image list makes an image post carrying the music id and URL,
            // since images have no mixed audio.
            if (!videoUrl.isNullOrEmpty()) {
                map["dynamicType"] = "video"
                map["video"] = videoUrl
                map["width"] = param?.videoWidth ?: 0
                map["height"] = param?.videoHeight ?: 0
            } else if (!imgUrls.isNullOrEmpty()) {
                map["dynamicType"] = "img"
                map["videoOrImg"] = imgUrls
                param?.withMusic?.let{ music ->
                    map["musicId"] = music.id
                    map["musicUrl"] = music.url
                }
            }
            val product = param?.withProduct
            // With a product attached, the body gets the product and order fields and distinction
            // 0. Without one it gets distinction 1 and an optional category.
            if (product != null) {
                map["shelfId"] = product.shelvesId
                map["productId"] = product.id
                map["productImg"] = product.imgUrl
                map["productName"] = product.title
                map["price"] = product.productPrice
                map["orderInfoId"] = param?.orderId
                map["dynamicDistinction"] = "0"
                param?.withTopicId?.let { map["topicId"] = it }
            } else {
                map["dynamicDistinction"] = "1"
                param?.withCategory?.let { map["categoryId"] = it.num }
            }
            map["title"] = param?.content
            map["coverImg"] = coverUrl
            map["shareAstrict"] = param?.shareAstrict ?: 0
            // Falls back to the top activity when the fragment has no activity, so the request and
            // cache clearing still have a context.
            val activity: Activity = fragment.activity ?: ActivityUtil.getTopActivity()

            val api = Api.getInstance(activity)
            var ret = api.post(ApiEndpoints.BCFA_SUBMIT_EVALUATION_OTHER, map, JSONObject::class.java)
            var code = ret?.getIntValue("code")
            // A missing response gives a null code, which also differs from 200; the same request
            // is sent once more before giving up.
            if (code != 200) {
                ret = Api.getInstance(activity).post(ApiEndpoints.BCFA_SUBMIT_EVALUATION_OTHER, map, JSONObject::class.java)
                code = ret?.getIntValue("code")
            }
            isSubmitting = false
            if (code != 200) {
                showRetryDialog(null)
                return@launch
            }
            // The selector cache is cleared as soon as the submit succeeds, before the response is
            // parsed.
            ImageSelectorUtils.clearCache(activity)
            var bean: MeasurementBean? = null
            // Parse errors are logged and leave bean null, so the callback can get null even after
            // a successful submit.
            try {
                val json = ret?.getJSONObject("data")
                bean = JSON.parseObject(
                    json?.toJSONString(),
                    MeasurementBean::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            TCToastUtils.showToast("已提交")
            showProgress(100)
            cv_publishing.gone()
            // The flag is set only when a bean was parsed.
            bean?.publishingVideo = true
            withContext(Dispatchers.Main) {
                callback?.invoke(bean)
            }

            // The publish flag is released only after the callback has returned.
            uploading = false

            // The analytics event differs by whether a product was attached.
            if (param?.withProduct == null) {
                StatisticsUtil.reportUmengEvent(activity, "qmyx_event_PublishVlogSuc")
            } else {
                StatisticsUtil.reportUmengEvent(activity, "qmyx_event_PublishBuyerShowSuc")
            }
        }.invokeOnCompletion {
            // A cancelled or failed submit coroutine resets both flags, so later publishes are not
            // blocked.
            if (it != null) {
                isSubmitting = false
                uploading = false
            }
        }
    }

    /**
     * 发布图片动态
     */
    private fun publishImages() {
        fragment.lifecycleScope.launch {
            showStatus("上传中")
            showProgress(0)
            val coverUploader = FileUploader()
            // The cover and then each image are uploaded one after another inside the coroutine. A
            // null or empty URL counts as a failed upload, as the check below shows.
            val cover = coverUploader.uploadFile(param!!.withCoverFilePath!!)
            val imgUrls:ArrayList<String> = ArrayList<String>()
            val len = param!!.withImages!!.size
            // Progress splits the work into len+1 equal steps, counting the cover and each image.
            // With 3 images the cover gives 25, then 50, 75, and 100, which is capped to 99.
            var progress = (1 * 100f / (len + 1)).toInt()
            showProgress(progress)
            for (i in 0 until len) {
                val imgUploader = FileUploader()
                val img = imgUploader.uploadFile(param!!.withImages!![i].filePath)
                progress = ((i + 2) * 100f / (len + 1)).toInt()
                if (progress >= 100) progress = 99
                showProgress(progress)
                // Failed images are skipped here, but the size check below then rejects the whole
                // post.
                if (!img.isNullOrEmpty()) imgUrls.add(img)
            }
            // Any failed file fails the attempt, and nothing is kept on param, so a retry uploads
            // all files again.
            if (cover.isNullOrEmpty() || imgUrls.size != param!!.withImages!!.size) {
                showRetryDialog("上传失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                return@launch
            }
            launchPublish(param, cover, null, imgUrls)
        }.invokeOnCompletion { if (it != null) uploading = false }
    }

    /**
     * These flags are in the companion object, so every VideoUploader in the process shares them
     * rather than having its own.
     */
    companion object {
        // 是否正在上传
        var uploading:Boolean = false
        // 是否正在提交发布请求
        var isSubmitting:Boolean = false
    }
}
