/*
 * Lets the user fill in a topic title, a description and a background image, then submits them as
 * a request to create a topic. If the intent carries a TopicDetailBean under INTENT_KEY_DATA, that
 * bean prefills the form, and its id is sent along with the request. The image takes this path:
 * the pick button opens PhotoPicker with request code 4, and onActivityResult turns the result
 * into a local file. uploadImage then posts that file and stores the returned URL in ivTopicImg's
 * tag, which submitTopic later reads as the image URL. A successful submit posts TopicReloadEvent
 * and leaves the screen.
 */
package com.evsazo.bcfa.topic

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicDetailBean
import com.evsazo.bcfa.bean.topic.TopicReloadEvent
import com.evsazo.bcfa.databinding.ActivityTopicCreateBinding
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.Recycler
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import org.greenrobot.eventbus.EventBus
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.permission.PermissionChecker as PermissionsChecker
import app.picker.PhotoPicker
import com.alibaba.fastjson.JSONObject
import java.io.File

@Route(path = "/qmyx/main/topicCreate/activity")
class TopicCreateActivity : BaseDataBindingActivity<ActivityTopicCreateBinding>() {

    /**
     * Assigned in initData, so openPhotoPicker and onActivityResult must only run after initData.
     */
    lateinit var photoHelper: PhotoPicker

    companion object {
        const val INTENT_KEY_DATA = "data"
    }

    /**
     * The topic used to prefill the form, or null when none was passed; only a non-null value adds
     * an id to the request.
     */
    var data: TopicDetailBean? = null

    override fun initView() {
        showBack(R.drawable.ic_toolbar_arrow_left_black)
        showTitle("申请创建话题")
        getTitleLayout()?.let {
            setupTitleLayout(it)
        }
    }

    override fun initData() {
        photoHelper = PhotoPicker.getInstance(PermissionsChecker(this))

        // 检查从上一个页面传递的数据
        data = intent?.getSerializableExtra(INTENT_KEY_DATA) as TopicDetailBean?
        data?.let { bean ->
            // 填充输入框的数据
            binding.etTitle.setText(bean.title)
            binding.etContent.setText(bean.content)
            // 根据 topicImgUrl 判断是否显示图片上传区域
            if (bean.topicImgUrl.isNullOrEmpty()) {
                // topicImgUrl 为空，显示图片上传功能
                binding.tvImg.visible()  // 显示上传图片的提示文字
            } else {
                // topicImgUrl 不为空，隐藏上传图片提示，显示图片
                binding.tvImg.gone()  // 隐藏提示文字
                binding.ivTopicImg.setImage(bean.topicImgUrl)
                // The tag is the only place the image URL is kept, so a prefilled image passes the
                // submit check without a new upload.
                binding.ivTopicImg.tag = bean.topicImgUrl
            }
        }
    }

    override fun addListener() {
        binding.btnPickImage.setOnClickListener { view ->
            /**
             * 上传图片
             */
            openPhotoPicker(view) // 图片选择逻辑
        }
        binding.btnSubmit.setOnClickListener { view ->
            /**
             * 申请创建
             */
            onSubmitClick(view) // 提交申请逻辑
        }
    }

    private fun openPhotoPicker(view: View?) {
        // Request code 4 must match the check in onActivityResult, or the picked image is ignored.
        photoHelper.pickImage(this, 4)
    }

    private fun onSubmitClick(view: View?) {
        submitTopic()
    }

    private fun submitTopic() {
        val title = binding.etTitle.text.toString().trim()
        val content = binding.etContent.text.toString().trim()
        // Null until the form is prefilled or an upload succeeds, which makes the image check
        // below fail.
        val topicImgUrl = binding.ivTopicImg.tag?.toString() // 获取图片 URL

        // 检查数据完整性
        if (title.isEmpty()) {
            TCToastUtils.showToast("请输入话题名称")
            return
        }
        // The checks run in order and stop at the first missing field, so only one toast shows at
        // a time.
        if (content.isEmpty()) {
            TCToastUtils.showToast("请输入话题描述")
            return
        }

        if (topicImgUrl.isNullOrEmpty()) {
            TCToastUtils.showToast("请添加话题背景图")
            return
        }

        // 发起网络请求提交话题
        showDialog()

        val requestUrl = ApiEndpoints.insertTopicApi
        val request = JSONObject().apply {
            data?.let { put("id", it.id) } // 如果 data 存在，则添加 id 字段
            put("title", title) // 话题标题
            put("content", content) // 话题内容
            put("topicImgUrl", topicImgUrl) // 添加图片 URL
        }


        HttpApiClient.getInstance(this).postObject(requestUrl, request, object : Callback {
            override fun onSuccess(o: JSONObject?) {
                TCToastUtils.showToast( "申请已提交")
                // Subscribers to TopicReloadEvent can refresh before this screen is popped.
                EventBus.getDefault().post(TopicReloadEvent())
                onBackPressed()
            }

            override fun onFail(s: String?) {
                TCToastUtils.showToast(this@TopicCreateActivity, s)
            }

            override fun onFinish() {
                cleanDialog()
            }
        })
    }

    // 图片上传逻辑
    private fun uploadImage(path: String) {
        val requestUrl = ApiEndpoints.ossUploadApi
        // A multipart request that sends the picked file under the field name "file".
        var oss = SimpleRequest().apply {
            addFile("file", File(path))
        }
        showDialog()
        HttpApiClient.getInstance(this).post(requestUrl, oss, object : Callback {
            override fun onSuccess(dataObj: JSONObject) {
                // 获取返回的图片 URL
                val imgUrl = dataObj.getString("url")
                binding.ivTopicImg.setImage(imgUrl)
                binding.ivTopicImg.tag = imgUrl // 存储图片 URL

                // 隐藏上传提示
                binding.tvImg.gone()
            }

            override fun onFail(errorMsg: String) {
                TCToastUtils.showToast(this@TopicCreateActivity, errorMsg)
            }

            override fun onFinish() {
                cleanDialog()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 选择图片后的结果处理
        if (requestCode == 4) {
            /**
             * 上传图片
             */
            if (data == null) return
            // Resolves the picker's result intent to a file path; the branches below treat a null
            // or empty path as unsupported unless the URI is a file URI.
            val imagePath = photoHelper.getImagePathFromIntent(this, data)
            var bitmap = BitmapUtil.getClipBitmap(imagePath)
            val uri = data.data

            if (uri.toString().contains("file://")) {
                // 处理文件 URI 的情况
                Recycler.recycle(bitmap)
                bitmap = BitmapUtil.getClipBitmap(uri!!.path)
                val path = photoHelper.saveCroppedBitmap(this, bitmap, uri.path)
                Recycler.recycle(bitmap)

                // An empty string from saveCroppedBitmap means nothing was saved, so the user gets
                // a toast instead of an upload.
                if (path != "") {
                    // 上传图片
                    uploadImage(path)
                } else {
                    TCToastUtils.showToast(this, "图片不存在")
                }
            } else if (!imagePath.isNullOrEmpty()) {
                // 处理其他情况
                Recycler.recycle(bitmap)
                // For other URIs the resolved imagePath is cropped through processImage; an empty
                // result skips the upload without a toast.
                bitmap = BitmapUtil.getClipBitmap(imagePath)
                val croppedPath = photoHelper.processImage(this, imagePath, bitmap)
                Recycler.recycle(bitmap)

                if (croppedPath != "") {
                    // 上传图片
                    uploadImage(croppedPath)
                }
            } else {
                TCToastUtils.showToast(this, "选择图片不支持")
            }
            // The last bitmap decoded in any branch is recycled here as well.
            Recycler.recycle(bitmap)
        }
    }

    override fun getLayoutView(): Int = R.layout.activity_topic_create
}
