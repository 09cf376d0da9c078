/*
 * Binds one MeasurementBean to a row of a video list and wires the row's taps. bindData hides the
 * row for an empty bean; otherwise it fills the avatar, title, user name, review-status badge,
 * thumbnail, product marker and like count. It then sets the listeners: a row click opens the
 * video page through ARouter with the bean and the constructor's goodsId, a long press opens the
 * complaint page, and taps on the like icon or count go to likeVideo. likeVideo sends the toggle
 * through MeasurementRepository and, on success, changes the same bean in place, redraws the two
 * views and posts two EventBus events.
 */
package com.evsazo.bcfa.adapter.measurement.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.resizeVideoImage
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.card.RadiusCardView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import de.hdodenhof.circleimageview.CircleImageView
import app.callback.home.DualBooleanCallback
import app.result.ApiResult
import app.video.measure.MeasurementRepository
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus

/**
 * context is cast to Activity in likeVideo, so a holder built with any other Context throws
 * ClassCastException on the first like tap; goodsId may be null and is passed on to the video page
 * unchanged.
 */
class VideoListHolder constructor(private val context: Context, private val view: View, private val goodsId: String?): SuperViewHolder(view) {

    @SuppressLint("SetTextI18n")
    fun bindData(measurementBean: MeasurementBean) {
        measurementBean?.let {
            // An empty bean makes the row invisible, which keeps its space in the list, and
            // returns before any view or listener is set.
            if (it.isEmpty()) {
                itemView.invisible()
                LogUtil.d("MeVideoHolder isEmpty")
                return
            } else {
                itemView.visible()
            }

            val playerContainer = findView<FrameLayout>(R.id.player_container)//播放的容器
            val llUserInfo = findView<LinearLayout>(R.id.ll_user_info)//用户信息的容器
            val ivMore = findView<ImageView>(R.id.iv_more)//更多
            val thumbView = findView<RadiusCardView>(R.id.rv_thumb)//缩略图的容器
            val imThumbView =
                findView<CustomImageView>(cn.jiguang.imui.R.id.thumb)//缩略图
            val tvTitleView = findView<TextView>(R.id.title)//标题
            val ivAvatar = findView<CircleImageView>(R.id.user_pic)//头像
            val userNameView = findView<TextView>(cn.jiguang.imui.R.id.user_name)//用户名称
            val ivPraiseView = findView<AppCompatImageView>(R.id.praise_icon)//点赞
            val tvPraiseNum = findView<TextView>(R.id.praise)//显示点赞的数量
            val ivRemind = findView<AppCompatImageView>(R.id.state)//是否挂载了商品
            val ivPlayView = findView<ImageView>(R.id.start_play)//播放按钮
            val llStatus = findView<LinearLayout>(R.id.state_layout)//状态
            val videoStatus = findView<ImageView>(R.id.iv_status)//状态图标
            val tvStatus = findView<TextView>(R.id.status_content)//文字

            //加载头像
            if (!TextUtils.isEmpty(it.headImg)) {
                BitmapUtil.displayImage(it.headImg, ivAvatar, this.context)
            }

            // Each bind starts the row in thumbnail mode, with the thumbnail card shown and the
            // player container hidden.
            thumbView?.visible()
            playerContainer?.gone()
            // An empty title sets the text to an empty string, so a reused row does not keep the
            // previous item's title.
            if (!TextUtils.isEmpty(it.title)) {
                tvTitleView.text = it.title
            } else {
                tvTitleView.text = ""
            }
            // userName takes priority, and name is used only when userName is empty.
            if (!TextUtils.isEmpty(it.userName)) {
                userNameView.text = it.userName
            } else {
                if (!TextUtils.isEmpty(it.name)) {
                    userNameView.text = it.name
                }
            }

            llUserInfo.visible()
            ivMore.gone()
            //1:通过 2：审核中 3：审核失败
            when (it.status) {
                0 -> {
                    //都不展示
                    llStatus?.visibility = View.GONE
                }

                1 -> {
                    //都不展示
                    llStatus?.visibility = View.GONE
                }

                2 -> {
                    llStatus?.visibility = View.VISIBLE
                    //审核中
                    videoStatus.setImageResource(R.drawable.icon_mea_shz)
                    tvStatus.text = "审核中"
                    tvStatus.visibility = View.VISIBLE
                }

                3 -> {
                    llStatus?.visibility = View.VISIBLE
                    //审核失败
                    videoStatus.setImageResource(R.drawable.icon_mea_shsb)
                    tvStatus.text = "审核失败"
                    tvStatus.visibility = View.VISIBLE
                }
            }

            if (measurementBean.dynamicType == "video") {
                ivRemind.visibility = View.GONE
            } else {
                ivRemind.visibility = View.VISIBLE
            }

            // The thumbnail is loaded only when img is non-empty; resizeVideoImage receives the
            // resized URL, the player container and the cover width and height together.
            if (!TextUtils.isEmpty(it.img)) {
                val url306 = it.img?.resize("")
                imThumbView.resizeVideoImage(playerContainer, url306.toString(), it.coverWidth, it.coverHeight)
            }

            ivPlayView?.gone()
            ivRemind.visible()
            // The marker drawable is shown only for a non-null, non-zero productId; otherwise the
            // background is cleared, so a reused row does not keep the previous item's drawable.
            if (it.productId != null && it.productId != 0) {
                ivRemind.setBackgroundDrawable(this.context.getDrawable(R.drawable.icon_image2))
            } else {
                ivRemind.setBackgroundDrawable(null)
            }

            // The count is shown with a leading space, so praiseNum 12 gives " 12"; the icon is
            // red only when isLike equals 1.
            tvPraiseNum.text = " " + it.praiseNum
            if (it.isLike == 1) {
                ivPraiseView.setImageResource(R.drawable.icon_red_praise)
            } else {
                ivPraiseView.setImageResource(R.drawable.icon_99_praise)
            }

            ivPraiseView.setOnClickListener { likeVideo(measurementBean, ivPraiseView, tvPraiseNum) }
            tvPraiseNum.setOnClickListener { likeVideo(measurementBean, ivPraiseView, tvPraiseNum) }

            // Only statuses 2 and 3 produce the toast; any other status does nothing on this tap.
            ivMore.setOnClickListener {
                if (measurementBean.status == 2 || measurementBean.status == 3) {
                    TCToastUtils.showToast("该视频还未完成审核")
                }
            }

            // Tapping the row opens the video route with the whole bean as a Parcelable, a fixed
            // from value and goodsId; the log lines only record the bean's state.
            itemView.setOnClickListener {
                LogUtil.d("clickVideo id=" + measurementBean.id + ", status=" + measurementBean.status + ", realStatus=" + measurementBean.realStatus + ", lineStatus=" + measurementBean.lineStatus)
                LogUtil.d("measurementBean isAttention 3 = " + measurementBean.isAttention)
                //去视频页
                LogUtil.d("gotoVideo", "a")
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                    .withParcelable("measurementBean", measurementBean).withString("from", "商品视频")
                    .withString("goodsId", goodsId).navigation()
            }

            // A long press opens the complaint route with type "1" and the video id as a string.
            itemView.setOnLongClickListener(
                object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        ARouter.getInstance().build("/qmyx/dialogComplaint/activity").withString("type", "1")
                            .withString("videoId", measurementBean.id.toString()).navigation()
                        // Returning true consumes the long press, so the view's own click
                        // handling does not run on release.
                        return true
                    }
                }
            )

        }
    }

    /**
     * Sends the bean's current like state as sentLike and lets the repository flip it; the bean
     * and the views change only in the success callback, not before the request.
     */
    private fun likeVideo(measurementBean: MeasurementBean, view: AppCompatImageView, tvView: TextView) {
        val sentLike = measurementBean.isLike == 1
        MeasurementRepository.toggleLike(
           context as Activity,
            measurementBean.id.toString(),
            sentLike,
            object : DualBooleanCallback {
                @SuppressLint("SetTextI18n")
                override fun onResult(newLike: Boolean, r2New: Boolean) {
                    // newLike reports success; the new state is the opposite of the one sent.
                    if (!newLike) return
                    val focusModel = FocusBean()
                    // wasLike is read again at callback time, so the count moves only if the bean
                    // has not already been flipped. Example: isLike 1 and praiseNum 10 give isLike
                    // 0, praiseNum 9 and the grey icon on success; isLike 0 and praiseNum 10 give
                    // isLike 1 and 11.
                    val wasLike = measurementBean.isLike == 1
                    if (sentLike) {
                        measurementBean.isLike = 0
                        if (wasLike) measurementBean.praiseNum = measurementBean.praiseNum - 1
                        focusModel.status = 0
                        view.setImageResource(R.drawable.icon_99_praise)
                    } else {
                        if (!wasLike) measurementBean.praiseNum = measurementBean.praiseNum + 1
                        view.setImageResource(R.drawable.icon_red_praise)
                        measurementBean.isLike = 1
                        focusModel.status = 1
                    }
                    tvView.text = " " + measurementBean.praiseNum
                    // The first event is an ApiResult with code 2 whose FocusBean carries the
                    // video id in userId and the new status, 1 for liked or 0 for not liked.
                    val focusEvent = ApiResult<FocusBean>().apply {
                        code = 2
                        focusModel.userId = measurementBean.id.toString()
                        data = focusModel
                    }
                    EventBus.getDefault().post(focusEvent)

                    // The second event reports the bean's user id, the video id, the new isLike
                    // and praiseNum, and passes null for the collect and attention fields.
                    EventBus.getDefault().post(
                        VideoUserStatusEvent(
                            userId = measurementBean.userId.toString(),
                            videoId = measurementBean.id,
                            isCollect = null,
                            isLike = measurementBean.isLike,
                            isAttention = null,
                            praiseNum = measurementBean.praiseNum,
                            collectNum = null,
                        )
                    )
                }

                override fun finish() {
                }
            })
    }
}
