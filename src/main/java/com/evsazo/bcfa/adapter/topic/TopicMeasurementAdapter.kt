/*
 * Renders MeasurementBean rows with avatar, title, author name, thumbnail and like state, and lets
 * the user toggle the like. Tapping either the heart icon or the count goes through togglePraise.
 * togglePraise sends the current liked state to MeasurementRepository.toggleLike with a
 * PraiseCallback. The bean and the two views change only when that callback reports success.
 */
package com.evsazo.bcfa.adapter.topic

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.resize
import de.hdodenhof.circleimageview.CircleImageView
import app.video.measure.MeasurementRepository

class TopicMeasurementAdapter(context: Context?) : ListBaseAdapter<BaseMeasurementBean>(context) {

    override fun getLayoutIdForViewType(i: Int): Int = R.layout.item_topic_measurement

    override fun bindItem(holder: SuperViewHolder, i: Int) {
        // Every item is cast to MeasurementBean, so a different BaseMeasurementBean subtype in
        // items throws ClassCastException here.
        val bean = items[i] as MeasurementBean
        val thumb = holder.findView(cn.jiguang.imui.R.id.thumb) as ImageView
        val title = holder.findView(R.id.title) as TextView
        val head_image = holder.findView(R.id.head_image) as CircleImageView
        val userName = holder.findView(cn.jiguang.imui.R.id.user_name) as TextView
        val praiseIcon = holder.findView(R.id.praise_icon) as AppCompatImageView
        val praise = holder.findView(R.id.praise) as TextView
        val state = holder.findView(R.id.state) as AppCompatImageView
        state.isSelected = bean.isSelect

        // Each of these fields is assigned only when non-empty; an empty value skips the
        // assignment and the view keeps what it already shows.
        if (!TextUtils.isEmpty(bean.headImg)) {
            BitmapUtil.displayImage(bean.headImg,head_image,context)
        }
        if (!TextUtils.isEmpty(bean.title)) {
            title.text = bean.title
        }
        // userName is preferred, and name is used only when userName is empty.
        if (!TextUtils.isEmpty(bean.userName)) {
            userName.text = bean.userName
        }else if (!TextUtils.isEmpty(bean.name)) {
            userName.text = bean.name
        }
        if (!TextUtils.isEmpty(bean.img)) {
            BitmapUtil.displayImage(bean.img?.resize(""),thumb,context)
        }
        // The leading space matches the format PraiseCallback writes, so the count looks the same
        // before and after a toggle.
        praise.text = " " + bean.praiseNum
        // Only isLike == 1 counts as liked; any other value shows the unliked icon, the same rule
        // PraiseCallback uses when flipping.
        if (bean.isLike == 1) {
            praiseIcon.setImageResource(R.drawable.icon_red_praise)
        }else {
            praiseIcon.setImageResource(R.drawable.icon_99_praise)
        }
        // Listeners are set again on every bind, so a recycled row always acts on the bean it
        // currently shows.
        praiseIcon.setOnClickListener {
            onPraiseIconClick(bean,praiseIcon,praise,it)
        }
        praise.setOnClickListener {
            onPraiseNumClick(bean,praiseIcon,praise,it)
        }
    }

    private fun onPraiseNumClick(bean: MeasurementBean, praiseIcon: AppCompatImageView, praise: TextView, v: View) {
        togglePraise(bean, praiseIcon, praise)
    }

    private fun onPraiseIconClick(bean: MeasurementBean, praiseIcon: AppCompatImageView, praise: TextView, v: View) {
        togglePraise(bean, praiseIcon, praise)
    }

    /**
     * bean.isLike == 1 is passed as the current state; the icon and count stay unchanged until
     * PraiseCallback receives a successful status.
     */
    private fun togglePraise(bean: MeasurementBean, praiseIcon: AppCompatImageView, praise: TextView) {
        // context must be an Activity, or this cast throws on click.
        MeasurementRepository.toggleLike(
            context as Activity, bean.id.toString(), bean.isLike == 1,
            PraiseCallback(bean, praiseIcon, praise)
        )
    }
}
