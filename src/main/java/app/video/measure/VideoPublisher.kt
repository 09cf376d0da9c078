/*
 * Drives a post from local media to a server submission, and updates a progress card and status
 * texts along the way. A video post can first have music mixed in with FFmpeg, then its cover and
 * video are uploaded, then the submit request is sent. An image post uploads the cover and each
 * image in turn, then submits. A video post records each step's result on the PublishParam (music
 * path, mixed path, uploaded URLs), so a retry from the failure dialog calls publish() again and
 * skips finished steps. The companion flags are shared by every instance, and success passes the
 * parsed MeasurementBean to the callback on the main thread.
 */
package app.video.measure

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam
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
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.HttpClient
import app.media.selector.UriFileResolver
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
/**
 * Holds the views it updates and one PublishParam for its whole life; that same object carries
 * state between steps and across retries.
 */
class VideoPublisher(
    private val fragment: CoreKotFragment,
    private val cv_publishing: CardView,
    private val iv_publishing: CustomImageView,
    private val tv_publish_status: TextView,
    private val tv_publish_status2: TextView,
    private val tv_publishing: TextView,
    private val tv_publishing2: TextView,
    private val param: PublishParam?,
    private val callback: Function1<MeasurementBean?, Unit>? = null
) {

    // <editor-fold defaultstate="collapsed" desc="public">

    @Synchronized
    fun publish() {
        // Returns at once while a run is active in any instance, since the flag lives in the
        // companion object.
        if (isPublishing) return
        LogUtil.d(TAG, "param=$param")
        // With neither a video path nor an image list there is nothing to post, so the card stays
        // hidden and the flag stays false.
        if (param?.withVideoFilePath.isNullOrEmpty() &&
            param?.withImages.isNullOrEmpty()) return
        cv_publishing?.visible()
        iv_publishing?.setImage(param?.withCoverFilePath)
        // Set before the work starts, so a second tap is turned away by the check above; failure
        // paths clear it again through showRetryDialog or a completion handler.
        isPublishing = true
        // A video path wins when both are set, so images are ignored for a video post.
        if (!param?.withVideoFilePath.isNullOrEmpty()) {
            mixAudioAndVideo() // 合成 -> 上传 -> 提交
        } else if (!param?.withImages.isNullOrEmpty()) {
            uploadImages() // 上传 -> 提交
        }
    }

    /**
     * Both text views are written in pairs, so the two labels show the same status and percentage.
     */
    private fun hideProgress() {
        tv_publishing?.gone()
        tv_publishing2?.gone()
    }

    private fun setStatusText(status: String) {
        tv_publish_status?.text = status
        tv_publish_status2?.text = status
    }

    /**
     * Callers keep the value within 0..99 while work runs; only a successful submit passes 100.
     */
    private fun showProgress(progress: Int) {
        tv_publishing?.text = "$progress%"
        tv_publishing2?.text = "$progress%"
        tv_publishing?.visible()
        tv_publishing2?.visible()
    }

    private fun showRetryDialog(msg: String? = null) {
        // Cleared first, before the activity check, so the flag is released even when no dialog
        // can be shown.
        isPublishing = false
        val activity = fragment.activity
        if (SysUtil.isFinished(activity)) {
            return
        }
        val context = activity!!
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_camera_re_public, null)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        // A null or empty message falls back to the generic submit-failure text.
        if (!msg.isNullOrEmpty()) {
            tvContent.text = msg
        } else {
            tvContent.text = "提交失败，请点击重试，退出将丢失编辑内容，是否立即重试？"
        }
        tvCancel.setOnClickListener { onCancelClick(context, dialog, it) }
        tvConfirm.setOnClickListener { onConfirmClick(dialog, it) }
        // Back and outside touches do not close it, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        // The window is stretched to full screen after show(); any error from showing or resizing
        // is printed and swallowed, with isPublishing already false.
        try {
            dialog.show()
            val win = dialog.window!!
            val layoutParams = win.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            win.attributes = layoutParams
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="private">

    private fun onCancelClick(activity: Context, dialog: AdvanceDialog, view: View) {
        // Giving up clears the resolver's cached files and hides the card; nothing here restarts
        // the flow.
        UriFileResolver.clearCacheAsync(activity)
        cv_publishing?.gone()
        dialog.dismiss()
    }

    private fun onConfirmClick(dialog: AdvanceDialog, view: View) {
        // Restarts the whole flow; a video post checks the param for recorded results and resumes
        // after the last finished step.
        publish()
        dialog.dismiss()
    }

    private fun submitPublish(param: PublishParam?, coverUrl: String?,
                              videoUrl: String?, images: List<String>?) {
        // Runs in the fragment's lifecycle scope, so leaving the screen cancels the submit.
        fragment.lifecycleScope.launch {
            // A second submit while one is running is dropped.
            if (isSubmitting) return@launch
            isSubmitting = true
            val params = JSONObject()
            // A video URL takes precedence; the image list is used only without one, and only
            // image posts carry music fields.
            if (!videoUrl.isNullOrEmpty()) {
                params.put("dynamicType", "video")
                params.put("video", videoUrl)
                params.put("width", param?.videoWidth ?: 0)
                params.put("height", param?.videoHeight ?: 0)
            } else if (!images.isNullOrEmpty()) {
                params.put("dynamicType", "img")
                params.put("videoOrImg", images)
                param?.withMusic?.also {
                    params.put("musicId", it.id)
                    params.put("musicUrl", it.url)
                }
            }
            // dynamicDistinction is "0" when a product is attached, along with product and order
            // fields and an optional topic; otherwise it is "1" with an optional category.
            if (param?.withProduct != null) {
                params.put("shelfId", param?.withProduct?.shelvesId)
                params.put("productId", param?.withProduct?.id)
                params.put("productImg", param?.withProduct?.imgUrl)
                params.put("productName", param?.withProduct?.title)
                params.put("price", param?.withProduct?.productPrice)
                params.put("orderInfoId", param?.orderId)
                params.put("dynamicDistinction", "0")
                param?.withTopicId?.also {
                    params.put("topicId", it)
                }
            } else {
                params.put("dynamicDistinction", "1")
                param?.withCategory?.also {
                    params.put("categoryId", it.num)
                }
            }
            params.put("title", param?.content)
            params.put("coverImg", coverUrl)
            params.put("shareAstrict", param?.shareAstrict ?: 0)
            // Falls back to the top activity when the fragment is detached; the HTTP client, cache
            // cleanup and analytics all take it.
            val activity = fragment.activity ?: ActivityUtil.getTopActivity()
            val httpClient = HttpClient.build(activity)
            var resultObj = httpClient.post(ApiEndpoints.BCFA_SUBMIT_EVALUATION_OTHER, params, JSONObject::class.java)
            var code = resultObj?.getInteger("code")
            // A null response also gives a null code and counts as a failure, so one more
            // identical post is tried before giving up.
            if (code != 200) {
                // 提交失败时重试一次
                resultObj = HttpClient.build(activity).post(ApiEndpoints.BCFA_SUBMIT_EVALUATION_OTHER, params, JSONObject::class.java)
                code = resultObj?.getInteger("code")
            }
            // Cleared before the result is handled, so a retry from the dialog can submit again.
            isSubmitting = false
            if (code == 200) {
                UriFileResolver.clearCacheAsync(activity)
                // A data block that fails to parse still counts as success; the callback then gets
                // null.
                val data = try {
                    val json = resultObj?.getJSONObject("data")?.toJSONString()
                    JSON.parseObject(json, MeasurementBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                TCToastUtils.showToast("已提交")
                showProgress(100)
                cv_publishing?.gone()
                data?.isPublishingVideo = true
                // The callback is explicitly switched to the main dispatcher.
                withContext(Dispatchers.Main) {
                    callback?.invoke(data)
                }
                isPublishing = false
                // The analytics event follows the same product check that chose
                // dynamicDistinction.
                if (param?.withProduct == null) {
                    StatisticsUtil.reportUmengEvent(activity, "qmyx_event_PublishVlogSuc")
                } else {
                    StatisticsUtil.reportUmengEvent(activity, "qmyx_event_PublishBuyerShowSuc")
                }
            } else {
                showRetryDialog()
            }
        }.invokeOnCompletion {
            // Only an exceptional end, cancellation included, resets both flags here; normal paths
            // reset them above or in showRetryDialog.
            if (it != null) {
                isSubmitting = false
                isPublishing = false
            }
        }
    }

    /**
     * Resumes from what the param records. Both URLs present means a submit straight away at 99%.
     * A cover URL alone means only the video upload runs. Otherwise the cover is uploaded first.
     */
    private fun resumeUpload() {
        // 上传 -> 提交
        setStatusText("上传中")
        showProgress(0)
        if (!param?.uploadedCoverUrl.isNullOrEmpty()) {
            if (!param?.uploadedVideoUrl.isNullOrEmpty()) {
                showProgress(99)
                submitPublish(param,  param?.uploadedCoverUrl,  param?.uploadedVideoUrl, null)
            } else {
                uploadVideoToOss() // 上传视频
            }
        } else {
            // The cover upload reports no progress, so the bar stays at 0 until the video upload
            // starts.
            FileUploader().upload(param?.withCoverFilePath, object : ProcessListener {
                override fun onResult(fileUrl: String) {
                    // Stored on the param so a later retry does not upload the cover again.
                    param?.uploadedCoverUrl = fileUrl
                    uploadVideoToOss() // 上传视频
                }

                override fun onProgress(progress: Int) {
                }

                override fun onError() {
                    showRetryDialog("上传失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                }
            })
        }
    }

    private fun uploadVideoToOss() {
        // Uploads the mixed file, or the raw video when no mixing was needed, as mixAudioAndVideo
        // sets it.
        OSSUploader().upload(param?.muxerVideoFilePath, object : ProcessListener {
            override fun onResult(fileUrl: String) {
                // Recorded before the submit, so a failed submit is retried without uploading
                // again.
                param?.uploadedVideoUrl = fileUrl
                submitPublish(param, param?.uploadedCoverUrl, param?.uploadedVideoUrl, null)
            }

            override fun onProgress(progress: Int) {
                // Capped at 99 so the bar reaches 100 only after a successful submit.
                showProgress(if (progress >= 100) 99 else progress)
            }

            override fun onError() {
                showRetryDialog("上传失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
            }
        })
    }

    /**
     * Needs a non-null param and cover path; a null throws inside the coroutine, and the
     * completion handler then clears isPublishing.
     */
    private fun uploadImages() {
        fragment.lifecycleScope.launch {
            setStatusText("上传中")
            showProgress(0)
            val coverUrl = FileUploader().uploadFile(param!!.withCoverFilePath!!)
            val images = mutableListOf<String>()
            // For example, 3 images give 4 units: the cover gives 100/4 = 25%, image 0 gives 200/4
            // = 50%, image 1 gives 75%, and image 2 gives 100%, which is capped to 99.
            val totalProgress = param.withImages!!.size + 1 // 封面算1
            showProgress((100 / totalProgress.toFloat()).toInt())
            for (i in param.withImages!!.indices) {
                val url = FileUploader().uploadFile(param.withImages!![i].filePath)
                var progress = (((i + 2) * 100) / totalProgress.toFloat()).toInt()
                if (progress >= 100) {
                    progress = 99
                }
                showProgress(progress)
                // A failed upload is skipped rather than stopping the loop; the count check below
                // catches it.
                if (!url.isNullOrEmpty()) {
                    images.add(url)
                }
            }
            // Any missing URL fails the whole batch; nothing is kept, so a retry uploads the cover
            // and every image again.
            if (coverUrl.isNullOrEmpty() || images.size != param.withImages!!.size) {
                showRetryDialog("上传失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                return@launch
            }
            submitPublish(param, coverUrl, null, images)
        }.invokeOnCompletion { if (it != null) isPublishing = false }
    }

    private fun mixAudioAndVideo() {
        fragment.lifecycleScope.launch {
        // 合成
            if (param?.withMusic?.url.isNullOrEmpty()) {
                // 无声，无需合成
                param?.muxerVideoFilePath = param?.withVideoFilePath
                // Without a music URL the original video is uploaded as it is.
                resumeUpload() // 上传 -> 提交
            } else if (!param?.muxerVideoFilePath.isNullOrEmpty()) {
                // A mixed file from an earlier attempt is reused.
                resumeUpload() // 上传 -> 提交
            } else {
                // 下载音频
                if (param?.withMusicFilePath.isNullOrEmpty()) {
                    hideProgress()
                    setStatusText("加载音乐")
                    // The path is stored on the param, so a retry skips the download.
                    param?.withMusicFilePath = FileDownloaderSync.download(param?.withMusic?.url)?.absolutePath
                }
                if (param?.withMusicFilePath.isNullOrEmpty()) {
                    showRetryDialog("音乐加载失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                    return@launch
                }
                if (param?.muxerVideoFilePath.isNullOrEmpty()) {
                    hideProgress()
                    setStatusText("合成中")
                    // Each run gets a fresh random name in the resolver's cache dir, so earlier
                    // outputs are not overwritten.
                    val outFile = File(UriFileResolver.getUriCacheDir(), "${UUID.randomUUID()}.mp4")
                    val startTime = System.currentTimeMillis()
                    LogUtil.d(TAG, "startTime =$startTime")
                    // Both audio streams become 44.1 kHz float stereo and are scaled by
                    // percent/100 (volumeVideo 50 gives 0.5, and null gives 1.0). They are then
                    // mixed with duration=first, so the audio ends with the video's own track, and
                    // the video stream is copied without re-encoding.
                    val cmd = arrayOf("ffmpeg", "-y", "-i", "${param?.withVideoFilePath}", "-i", "${param?.withMusicFilePath}",
                            "-filter_complex", "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=${(param?.volumeVideo ?: 100) / 100F}[a0];" +
                            "[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=${(param?.volumeMusic ?: 100) / 100F}[a1];" +
                            "[a0][a1]amix=inputs=2:duration=first[aout]",
                            "-map", "[aout]", "-ac", "2", "-c:v", "copy", "-map", "0:v:0", "-preset", "superfast", outFile.absolutePath)
                    // Each argument is a separate array element, so paths are passed whole.
                    RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(cmd)
                        .subscribe(object : RxFFmpegSubscriber() {
                            // Success is judged by a non-empty output file, not by onFinish alone.
                            override fun onFinish() {
                                LogUtil.d(TAG, "MixProgress onFinish")
                                val endTime = System.currentTimeMillis()
                                LogUtil.d(TAG,"endTime =$endTime" + ", cost=${(endTime - startTime) / 1000}s")
                                if (outFile.exists() && outFile.length() > 0) {
                                    param?.muxerVideoFilePath = outFile.absolutePath
                                    resumeUpload() // 上传 -> 提交
                                } else {
                                    showRetryDialog("合成失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                                }
                            }
                            // Clamped to 0..99 before display, which keeps 100 for the submit
                            // step.
                            override fun onProgress(progress: Int, progressTime: Long) {
                                LogUtil.d(TAG, "MixProgress progress=$progress, progressTime=$progressTime")
                                var p = progress
                                if (p < 0) p = 0
                                if (p > 99) p = 99
                                showProgress(p)
                            }
                            // Cancel and error both end in the retry dialog, which clears
                            // isPublishing.
                            override fun onCancel() {
                                LogUtil.d(TAG, "MixProgress onCancel")
                                showRetryDialog("合成已取消，请点击重试，退出将丢失编辑内容，是否立即重试？")
                            }
                            override fun onError(message: String?) {
                                LogUtil.d(TAG, "MixProgress onError message=$message")
                                showRetryDialog("合成失败，请点击重试，退出将丢失编辑内容，是否立即重试？")
                            }
                        })
                }
            }
        }.invokeOnCompletion { if (it != null) isPublishing = false }
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="isPublishing & isSubmitting">
    companion object {

        private const val TAG = "VideoUploader"

        /**
         * Shared by every instance; true from publish() until success or a retry dialog.
         */
        var isPublishing = false
        /**
         * True only while a submit request is in flight, which keeps submits from overlapping.
         */
        var isSubmitting = false
    }

    // </editor-fold>
}
