/*
 * Shows one of the user's topic submissions with its title, creation time and an audit status
 * label, and offers an edit action only for rejected entries. Tapping that action fetches the
 * topic's full details by id and keeps the activity's progress dialog open during the request. It
 * then opens the topic creation screen, passing the parsed detail as a serializable extra.
 */
package com.evsazo.bcfa.adapter.topics.holder

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.bean.topic.TopicDetailBean
import com.evsazo.bcfa.bean.topic.TopicRecordBean
import com.evsazo.bcfa.databinding.ItemTopicsRecordBinding
import com.evsazo.bcfa.topic.TopicsRecordActivity
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import qmyx.http.RequestParams

class TopicsRecordHolder(private val activity: TopicsRecordActivity, private val binding: ItemTopicsRecordBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: TopicRecordBean) {
        binding.textCount.text = data.title
        // createTime is read as epoch milliseconds and formatted in the device's default locale
        // and time zone.
        binding.textContent.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(data.createTime))
        // A status other than 1, 2 or 3 changes nothing here, so the label, color and edit
        // visibility stay as they were left on this view.
        when (data.auditStatus) {
            1 -> {
                // 审核中
                binding.textTime.text = "审核中"
                binding.textTime.setTextColor(Color.parseColor("#333333"))
                binding.textTitle.gone()
            }
            2 -> {
                // 已通过
                binding.textTime.text = "已通过"
                binding.textTime.setTextColor(Color.parseColor("#2E9F49"))
                binding.textTitle.gone()
            }
            3 -> {
                // 已拒绝
                binding.textTime.text = "已拒绝"
                binding.textTime.setTextColor(Color.parseColor("#DD1A21"))
                // Only rejected entries show textTitle, which acts as the edit button.
                binding.textTitle.visible()
            }
        }
        // The listener is attached for every status, but it can only be tapped while the view is
        // visible.
        binding.textTitle.setOnClickListener {
            onEditClick(this, data, it)
        }
    }

    private fun onEditClick(holder: TopicsRecordHolder, data: TopicRecordBean, view: View) {
        holder.requestEdit(data)
    }

    private fun requestEdit(data: TopicRecordBean) {
        val params: RequestParams = RequestParams()
        params.put("id", data.id)
        // The dialog opened here is closed in onFinish.
        activity.showDialog()
        HttpApiClient.getInstance(activity)
            .get(ApiEndpoints.topicByUserIdApi, params, object : Callback {
                override fun onSuccess(result: JSONObject?) {
                    // The response object is turned back into a string and parsed into
                    // TopicDetailBean, which the creation screen receives under the key "data".
                    val detail: TopicDetailBean = JSON.parseObject(result.toString(), TopicDetailBean::class.java)
                    ARouter.getInstance().build("/qmyx/main/topicCreate/activity").withSerializable("data", detail).navigation()
                }

                override fun onFail(message: String?) {
                    TCToastUtils.showToast(activity, message)
                }

                // Closes the dialog opened before the request, so it does not stay on screen after
                // a success or a failure.
                override fun onFinish() {
                    activity.cleanDialog()
                }
            })
    }
}
