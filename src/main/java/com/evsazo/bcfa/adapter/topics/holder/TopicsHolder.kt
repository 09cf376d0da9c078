/*
 * Binds one topic row: a view count shortened above 10,000 with a 万+ suffix, an optional
 * description, and a title prefixed with #. When a label URL exists, the title is led by that
 * label image, rendered through an HTML img tag, and a thumbnail is also shown. A tap opens either
 * a router path stored in the topic or the topic detail screen, logging a click event for web
 * links. A long press opens the complaint screen.
 */
package com.evsazo.bcfa.adapter.topics.holder

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.bcfa.databinding.ItemTopicsBinding
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import java.math.BigDecimal
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import app.analytics.StatisticsUtil

class TopicsHolder(private val activity: Activity, private val binding: ItemTopicsBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: TopicBean) {
        // Starts as the raw value's text, so a value that fails to parse is shown unchanged.
        var pv: String = "${data.totalPv}"
        try {
            val count: Double = data.totalPv.toDouble()
            if (count > 10000.0) {
                // Example: 123456 views give 12.3456, rounded half-up to one decimal as 12.3 and
                // shown as 12.3万+; exactly 10000 is not above the limit and stays as 10000.
                pv = BigDecimal(count / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toString() + "万+"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.extraText.text = "${pv}次浏览"
        if (data.content.isNullOrEmpty()) {
            binding.desc.gone()
        } else {
            binding.desc.visible()
            binding.desc.text = data.content
        }
        if (!TextUtils.isEmpty(data.labelUrl)) {
            // The label image goes in an HTML img tag ahead of the # title so EasyImageGetter can
            // load it into the title TextView, scaled to a third of the screen's scaled density.
            val content: String = "<img src=\"${data.labelUrl?.resize("")}\"> # ${data.title}"
            EasyImageGetter.create(activity)
                .setScale(TCSystemUtil.getScaleDensity(activity) / 3)
                .setError(R.drawable.icon_red_error)
                .loadHtml(content, binding.title)
        } else {
            binding.title.text = "# ${data.title}"
        }
        BitmapUtil.displayImageGifSTL(data.topicImgUrl, binding.thumb, -1, activity)
        binding.root.tag = data.title
        // Listeners are set again on every bind so a recycled row acts on the topic it now shows.
        binding.root.setOnClickListener { handleClick(data, this, it) }
        binding.root.setOnLongClickListener {
            handleLongClick(data, it)
        }
    }

    private fun handleClick(data: TopicBean, holder: TopicsHolder, view: View) {
        // A null or empty link falls through to opening the detail screen by topic id, with no
        // statistics event.
        if (!TextUtils.isEmpty(data.topicClickUrl)) {
            // Links that are not web addresses are router paths
            if (!data.topicClickUrl!!.startsWith("http://") && !data.topicClickUrl!!.startsWith("https://")) {
                ARouter.getInstance().build(data.topicClickUrl).navigation()
                return
            }
            // Web links are not opened themselves: the detail screen opens by id, and a click
            // event named after the topic title is sent.
            ARouter.getInstance().build("/qmyx/main/topic/detail").withString("topicId", "${data.id}").navigation()
            val params: JSONObject = JSONObject()
            params.put("eventName", data.title)
            StatisticsUtil.sendPageEvent(
                holder.activity,
                StatisticsUtil.TYPE_CLICK,
                "MODEL_TOPIC",
                "MODEL_SUBJECT_PAGE",
                params
            )
        } else {
            ARouter.getInstance().build("/qmyx/main/topic/detail").withString("topicId", "${data.id}").navigation()
        }
    }

    /**
     * Opens the complaint screen with type "4" and the topic id passed under "videoId". Returning
     * true consumes the long press, so the click listener does not run on release.
     */
    private fun handleLongClick(data: TopicBean, view: View): Boolean {
        ARouter.getInstance().build("/qmyx/dialogComplaint/activity").withString("type", "4")
            .withString("videoId", "${data.id}").navigation(view.context, object : NavigationCallback {
                // All four callback methods are empty, so whether the route is found, lost,
                // arrived at or interrupted has no effect here.
                override fun onFound(postcard: Postcard?) {}

                override fun onLost(postcard: Postcard?) {}

                override fun onArrival(postcard: Postcard?) {}

                override fun onInterrupt(postcard: Postcard?) {}

            })
        return true
    }
}
