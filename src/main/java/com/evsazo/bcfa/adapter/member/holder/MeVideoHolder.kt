/*
 * Binds one video cell of the member video list to a MeasurementBean, picking the status banner,
 * counter icon and counter text from the hosting MeVideoFragment's current tab (mine, like or
 * collect). bind runs for each bean before the cell is shown, and it resets visibility, text and
 * listeners each time because the holder is reused. Taps go through the companion's onVideoClick
 * to the video page. Long presses outside the mine tab open a complaint dialog. LikeCallback and
 * CollectCallback flip the bean's like or collect state in place, update the views they were given
 * and broadcast the new counts over EventBus.
 */
package com.evsazo.bcfa.adapter.member.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.member.MeVideoFragment
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.alibaba.android.arouter.launcher.ARouter
import app.video.measure.MeasurementRepository
import app.callback.home.DualBooleanCallback
import app.result.ApiResult
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the fragment so that bind and the click handlers can ask which tab is active and start
 * navigation from its activity.
 */
class MeVideoHolder(
    private val fragment: MeVideoFragment,
    private val view: View
) : SuperViewHolder(view) {

    fun bind(measurementBean: MeasurementBean) {

        // An empty bean hides the cell and returns before any view is filled.
        if (measurementBean.isEmpty()) {
            itemView.invisible()
            LogUtil.d("MeVideoHolder isEmpty")
            return
        }

        // Needed because a recycled holder may have been hidden by an earlier empty bean.
        itemView.visible()

        val activity = fragment.requireActivity()
        val thumb : CustomImageView = findView(cn.jiguang.imui.R.id.thumb)
        val icon : AppCompatImageView = findView(R.id.praise_icon)
        val praiseView : TextView = findView(R.id.praise)
        val topView: TextView = findView(R.id.tv_top)
        // status_layout is looked up as nullable, so a layout without it skips the banner, while
        // the two status texts are still required.
        val statusLayout : LinearLayout? = findView(R.id.status_layout)
        val statusTv: TextView = findView(R.id.status_content)
        val statusReasonTv: TextView = findView(R.id.status_reason)
        thumb.setImage(measurementBean.img?.resize("").toString())
        // Cleared first so that a reason from a previously bound bean does not linger when a
        // status 3 bean has no reason.
        statusReasonTv.text = ""
        // Status 2 and 3 show the banner and 1 and 0 hide it. Any other value leaves the banner as
        // the recycled view had it.
        when (measurementBean.status) {
            //审核中
            2 -> {
                statusLayout?.visibility = View.VISIBLE
                statusTv.text = "审核中"
                statusReasonTv.text = "请耐心等待..."
            }
            //审核失败
            3 -> {
                statusLayout?.visibility = View.VISIBLE
                statusTv.text = "审核失败"
                //显示审核原因
                if (!TextUtils.isEmpty(measurementBean.reason)) {
                    statusReasonTv.text = measurementBean.reason
                }
            }
            1 -> {
                statusLayout?.visibility = View.GONE
            }
            0 -> {
                statusLayout?.visibility = View.GONE
            }
        }
        // Reset before the tab branches, since a reused cell may still carry the top badge or
        // listeners from an earlier bind.
        topView.gone()
        icon.setOnClickListener(null)
        praiseView.setOnClickListener(null)
        // The mine tab shows the play count with the played icon, for example playNum 12 gives "
        // 12". The like and collect tabs show the praise count, with a red icon when isLike is 1
        // and a white-tinted icon otherwise.
        if (fragment.isMineTab()) {
            if (measurementBean.topVideo == 1) {
                topView.visible()
            }
            icon.setImageResource(R.drawable.ic_member_center_played)
            // Clearing the filter removes a white tint left by an unliked bean bound earlier.
            icon.clearColorFilter()
            praiseView.text = " ${measurementBean.playNum}"

        } else if (fragment.isLikeTab() || fragment.isCollectTab()) {

            if (measurementBean.isLike == 1) {
                icon.setImageResource(R.drawable.icon_red_praise)
                icon.clearColorFilter()
            } else {
                icon.setImageResource(R.drawable.icon_99_praise)
                icon.setColorFilter(Color.WHITE)
            }
            praiseView.text = " ${measurementBean.praiseNum}"
        }
        // The closure captures this bean, so each rebind replaces the listener with one for the
        // new bean.
        itemView.setOnClickListener {
            onVideoClick(measurementBean, this)
        }
        // The complaint dialog opens only outside the mine tab. The long press is consumed only
        // when the dialog opens.
        itemView.setOnLongClickListener {
            if (!fragment.isMineTab()) {
                // Started for a result with request code 1 from the fragment's activity, passing
                // the video id as a string.
                ARouter.getInstance().build("/qmyx/dialogComplaint/activity")
                    .withString("type", "1")
                    .withString("videoId", measurementBean.id.toString())
                    .navigation(activity, 1)
            }
            !fragment.isMineTab()
        }
    }

    /**
     * Loads the video's detail by id and passes the outcome to CollectCallback, which flips the
     * collect state of this bean and these views.
     */
    private fun collectVideo(measurementBean: MeasurementBean, praiseIcon: AppCompatImageView, praiseNum: TextView) {
            MeasurementRepository.loadMeasurementDetail(
                fragment.requireActivity(),
                measurementBean.id.toString(),
                CollectCallback(measurementBean, praiseIcon, praiseNum)
            )
    }

    /**
     * Sends the current like state, true when isLike is 1, along with the id. LikeCallback then
     * flips the state locally.
     */
    private fun likeVideo(measurementBean: MeasurementBean, praiseIcon: AppCompatImageView, praiseNum: TextView) {
        MeasurementRepository.toggleLike(
            fragment.requireActivity(),
            measurementBean.id.toString(),
            measurementBean.isLike == 1,
            LikeCallback(measurementBean, praiseIcon, praiseNum)
        )
    }

    /**
     * Ignores both booleans it receives and works out the new state from the bean alone, so the
     * bean must still hold its state from before the request.
     */
    class LikeCallback(
        private val bean: MeasurementBean,
        private val praiseIcon: AppCompatImageView,
        private val praiseNum: TextView
    ) : DualBooleanCallback {
        override fun onResult(liked: Boolean, collected: Boolean) {
            val apiResult = FocusBean()
            // Example: isLike 1 with praiseNum 5 becomes isLike 0, praiseNum 4 and status 0.
            // isLike 0 with praiseNum 5 becomes isLike 1, praiseNum 6 and status 1.
            if (bean.isLike == 1) {
                bean.isLike = 0
                bean.praiseNum = bean.praiseNum - 1
                apiResult.status = 0
                praiseIcon.setImageResource(R.drawable.icon_99_praise)
            } else {
                bean.praiseNum = bean.praiseNum + 1
                praiseIcon.setImageResource(R.drawable.icon_red_praise)
                praiseIcon.clearColorFilter()
                bean.isLike = 1
                apiResult.status = 1
            }
            praiseNum.text = " ${bean.praiseNum}"
            // Posts code 2 with a FocusBean for EventBus subscribers. Its userId field carries the
            // video id, not the author id.
            val resultMessage = ApiResult<FocusBean>()
            resultMessage.code = 2
            apiResult.userId = bean.id.toString()
            resultMessage.data = apiResult
            EventBus.getDefault().post(resultMessage)

            // A second event carries the author id, video id, new like flag and praise count, with
            // null in the remaining slots.
            EventBus.getDefault().post(
                VideoUserStatusEvent(
                    bean.userId.toString(),
                    bean.id,
                    null,
                    bean.isLike,
                    null,
                    bean.praiseNum,
                    null
                )
            )
        }

        /**
         * Does nothing when the request ends.
         */
        override fun finish() {

        }
    }

    /**
     * Like LikeCallback, it ignores the booleans and flips isCollect based on the bean's current
     * value.
     */
    class CollectCallback(
        private val bean: MeasurementBean,
        private val collectIcon: AppCompatImageView,
        private val collectNum: TextView
    ) : DualBooleanCallback {
        override fun onResult(collected: Boolean, liked: Boolean) {
            if (bean.isCollect == 1) {
                bean.isCollect = 0
                // collectNum is derived from fixedCollectNum. For example, fixedCollectNum 8 sets
                // collectNum to 7 when uncollecting or 9 when collecting.
                bean.collectNum = bean.fixedCollectNum - 1
                collectIcon.setImageResource(R.drawable.ic_member_center_collect)
            } else {
                bean.isCollect = 1
                bean.collectNum = bean.fixedCollectNum + 1
                collectIcon.setImageResource(R.drawable.ic_member_center_collected)
            }

            collectNum.text = " ${bean.fixedCollectNum}"
            EventBus.getDefault().post(
                VideoUserStatusEvent(
                    bean.userId.toString(),
                    bean.id,
                    null,
                    bean.isLike,
                    bean.isCollect,
                    bean.praiseNum,
                    bean.fixedCollectNum
                )
            )
        }

        override fun finish() {

        }

    }

    /**
     * Holds the click routing and reaches the fragment through the holder's private field.
     */
    private companion object {
        fun onVideoClick(measurementBean: MeasurementBean, holder: MeVideoHolder) {
            LogUtil.d("clickVideo id=${measurementBean.id}, status=${measurementBean.status}, realStatus=${measurementBean.realStatus}, lineStatus=${measurementBean.lineStatus}")
            LogUtil.d("measurementBean isAttention 3 = ${measurementBean.isAttention}")

            // Each tab opens the same video route with its own from label and the fragment's
            // target user id. A fragment on none of the three tabs opens nothing.
            if (holder.fragment.isMineTab()) {
                // True only when the video has status 1 and its userId equals the cached id of the
                // logged-in user.
                val showMaskHollow =
                    measurementBean.status == 1 && measurementBean.userId == UserInfoCache.getUserId(
                        holder.fragment.requireContext()
                    )

                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                    .withParcelable("measurementBean", measurementBean)
                    .withString("from", "我的全部发布")
                    .withString("userId", holder.fragment.getTargetUserId())
                    .withBoolean("showMaskHollow", showMaskHollow)
                    .navigation()
            } else if (holder.fragment.isCollectTab()) {
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                    .withParcelable("measurementBean", measurementBean)
                    .withString("from", "我的收藏")
                    .withString("userId", holder.fragment.getTargetUserId())
                    .navigation()
            } else if (holder.fragment.isLikeTab()) {
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                    .withParcelable("measurementBean", measurementBean)
                    .withString("from", "我的点赞")
                    .withString("userId", holder.fragment.getTargetUserId())
                    .navigation()
            }
        }
    }
}
