/*
 * Binds TopicBean topics into item_topic_check rows showing a participation count, a title, the
 * content text and a thumbnail. Large counts are shortened to units of 万 with one decimal. When
 * labelUrl is present, the title is built as HTML and rendered through EasyImageGetter so the
 * label image appears inline. Rows with a label need the adapter's context to be an Activity.
 */
package com.evsazo.bcfa.adapter.lssue

import android.app.Activity
import android.content.Context
import android.view.View
import android.text.TextUtils
import android.widget.TextView

import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView

import java.math.BigDecimal

/**
 *  发布话题
 */
class TopicCheckAdapter(context: Context?) : ListBaseAdapter<TopicBean>(context) {

    override fun getLayoutIdForViewType(type: Int): Int {
        return R.layout.item_topic_check
    }

    override fun bindItem(holder: SuperViewHolder, position: Int) {

        val item = items[position]!!

        val title: CustomTextView = holder.findView<View>(R.id.title) as CustomTextView
        val content: TextView = holder.findView<View>(cn.jiguang.imui.R.id.content) as TextView
        val count: TextView = holder.findView<View>(R.id.browse_num) as TextView
        val photo: CustomRoundImageView = holder.findView<View>(cn.jiguang.imui.R.id.thumb) as CustomRoundImageView

        // totalPv is shown as it is unless it parses as a number above 10000; a non-numeric value
        // lands in the catch and is shown unchanged.
        var str = item.totalPv
        try{
            if (item.totalPv.toDouble() > 10000){
                var bigDecimal = item.totalPv.toDouble() / 10000
                // For example, "15678" becomes 1.5678, which rounds half-up to 1.6 and shows as
                // "1.6万+". Exactly "10000" is not above the limit, so it stays "10000".
                val bg: BigDecimal = BigDecimal(bigDecimal).setScale(1, BigDecimal.ROUND_HALF_UP)
                str = "${bg.toDouble()}万+"
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        count.text = "参与次数 ${str}次"

        if (!TextUtils.isEmpty(item.labelUrl)){
            //带图片
            var str_url = "<img src=\"${item.labelUrl?.resize("")}\"> # ${item.title}"
            // The context is cast to Activity both here and for the scale density, so this branch
            // needs the adapter to have been built with an Activity.
            EasyImageGetter.create(context as Activity)
                .setScale(TCSystemUtil.getScaleDensity(context as Activity) / 3)
                .setError(R.drawable.icon_red_error)
                .loadHtml(str_url, title)
        }else{
            title.text = "# ${item.title}"
        }

        // The content is cleared when empty, so a recycled row does not show another topic's text.
        item.content.let {
            if (!TextUtils.isEmpty(it)){
                content.text = it
            }else{
                content.text = ""
            }
        }
        // The shrunk image URL is preferred, and the full image URL is used only when the shrunk
        // one is null.
        var url = item.topicShrinkImgUrl ?: item.topicImgUrl
        BitmapUtil.displayImage(url, photo, context)
    }
}
