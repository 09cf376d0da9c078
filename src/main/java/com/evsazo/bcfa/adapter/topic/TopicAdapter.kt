/*
 * Renders each topic as a list row by filling the view count, the title, a background chosen by
 * colorMark and a thumbnail. The title takes one of two paths. When labelUrl is non-empty, an HTML
 * string with an image tag ahead of the title is built and handed to EasyImageGetter, which
 * renders it into the title view. Otherwise the title is set as plain text. The HTML path requires
 * the adapter's context to be an Activity.
 */
package com.evsazo.bcfa.adapter.topic

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.widget.textview.CustomTextView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView

class TopicAdapter(context: Context?) : ListBaseAdapter<TopicBean>(context) {

    override fun getLayoutIdForViewType(i: Int): Int = R.layout.item_topic

    override fun bindItem(holder: SuperViewHolder, i: Int) {
        // The row's bean is taken from items by the bound position.
        val bean = items[i]
        val parent = holder.findView(cn.jiguang.imui.R.id.prent_view) as RelativeLayout
        val title = holder.findView(R.id.title) as CustomTextView
        val browseNum = holder.findView(R.id.browse_num) as TextView
        val thumb = holder.findView(cn.jiguang.imui.R.id.thumb) as ImageView
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_topic_tag, null)
        val tvTag = inflate.findViewById(R.id.tv_tag) as MediumBoldTextView
        tvTag.text = "有奖"
        browseNum.text = bean.totalPv.toString() + "次浏览"

        // A labeled topic becomes HTML of the form <img src="…"> # title, so the label image shows
        // inline before the title.
        if (!TextUtils.isEmpty(bean.labelUrl)) {
            val contentBuilder = StringBuilder()
            contentBuilder.append("<img src=\"")
            contentBuilder.append(bean.labelUrl?.resize(""))
            contentBuilder.append("\"> # ")
            contentBuilder.append(bean.title)
            // The scaled density is divided by 3 and truncated to an Int, so any value below 3
            // gives a scale of 0.
            val scale: Int = (TCSystemUtil.getScaleDensity(context as Activity) / 3).toInt()
            // Casting context to Activity throws ClassCastException if the adapter was built with
            // any other Context.
            EasyImageGetter.create(context as Activity)
                .setScale(scale)
                .setError(R.drawable.icon_red_error)
                .loadHtml(contentBuilder.toString(), title)
        }else {
            // Without a label the title is plain text with the same "# " prefix.
            title.text = "# " + bean.title
        }

        // Only colorMark values 1 to 6 set a background; any other value leaves the background as
        // it is.
        when(bean.colorMark) {
            1 -> parent.setBackgroundResource(R.drawable.bg_topic_1)
            2 -> parent.setBackgroundResource(R.drawable.bg_topic_2)
            3 -> parent.setBackgroundResource(R.drawable.bg_topic_3)
            4 -> parent.setBackgroundResource(R.drawable.bg_topic_4)
            5 -> parent.setBackgroundResource(R.drawable.bg_topic_5)
            6 -> parent.setBackgroundResource(R.drawable.bg_topic_6)
        }

        BitmapUtil.displayImageGifSTL(bean.topicShrinkImgUrl, thumb,-1,context)
    }
}
