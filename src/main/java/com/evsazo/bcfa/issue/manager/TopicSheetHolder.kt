/*
 * Fills one row of a topic list from a TopicBean. The views are looked up once when the holder is
 * created, and bind() then sets them again for each topic shown. The title appears as "#title",
 * with the label image drawn inline in front of it when the topic has one. The participation count
 * is shortened to units of ten thousand when it is large. A tap on the row is passed to the
 * listener.
 */
package com.evsazo.bcfa.issue.manager

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.bean.topic.TopicBean
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.imagegetter.EasyImageGetter
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.textview.CustomTextView
import app.callback2.TopicSelectListener
import java.math.BigDecimal

class TopicSheetHolder(
    val adapter: TopicSheetAdapter,
    val activity: AppCompatActivity, view: View,
    val listener: TopicSelectListener
) :
    RecyclerView.ViewHolder(view) {
    private var nameView: CustomTextView
    private var contentView: TextView
    private var numView: TextView
    private var thumbView: CustomRoundImageView

    init {
        nameView = view.findViewById(R.id.huati_name)
        contentView = view.findViewById(R.id.huati_content)
        numView = view.findViewById(R.id.huati_num)
        thumbView = view.findViewById(R.id.huati_thumb)
    }

    fun bind(data: TopicBean) {
        if (!TextUtils.isEmpty(data.labelUrl)) {
            // The title is wrapped in HTML with an img tag so that EasyImageGetter can render the
            // label image inline before "#title", scaled to a third of the scale density.
            val spannedStr = "<img src=\"" + data.labelUrl?.resize("") + "\"> #" + data.title
            EasyImageGetter.create(activity)
                .setScale(TCSystemUtil.getScaleDensity(activity) / 3)
                .setError(R.drawable.icon_red_error)
                .loadHtml(spannedStr, nameView)
        } else {
            nameView.text = "#" + data.title
        }
        // Content that is null or empty hides the content view. Otherwise the view is shown again,
        // which matters because recycled rows may have hidden it earlier.
        if (data.content == null || data.content!!.isEmpty()) {
            contentView.invisible()
        } else {
            contentView.visible()
            contentView.text = data.content
        }
        var str = data.totalPv
        try {
            val tempNum = data.totalPv.toDouble()
            // Counts above 10000 are shown in units of 万, rounded to one decimal. For example,
            // "123456" gives 12.3456, then 12.3, then "12.3万+". A count of exactly 10000 stays as
            // "10000".
            if (tempNum > 10000) {
                val bigDecimal = BigDecimal(tempNum / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
                str = bigDecimal.toDouble().toString() + "万+"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        numView.text = "参与次数" + str + "次"
        thumbView.setImage(data.topicImgUrl)
        // The listener is set again on every bind so that it refers to the topic now in this
        // recycled row.
        itemView.setOnClickListener { v -> listener.onTopicSelected(data) }
    }

}
