/*
 * Binds a list of BaseMeasurementBean items to rows, showing a post row when an item's viewType is
 * 1 and an empty-data row otherwise. getItemViewType maps each bean to one of two type codes,
 * getItemLayoutId turns the code into a layout, and onBindItemHolder fills that layout. Tapping
 * the praise icon or count passes the bean to LikeActionHelper with a LikeCallbackImpl. The
 * callback flips the bean's like flag and count in place, then either notifies the listener or
 * refreshes the whole list, and posts a VideoUserStatusEvent. The context must be an Activity,
 * because the like and re-edit code casts it to one.
 */
package com.evsazo.bcfa.adapter.main

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.main.LikeActionHelper
import com.evsazo.bcfa.view.frag.main.like.LikeCallback
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.video.video.MeaBigPrepareView

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus

class UserMeasurementTwoAdapter(context: Context?) : ListBaseAdapter<BaseMeasurementBean>(context) {

    /**
     * When non-null, this receives onFinished after a like change, and the adapter then skips its
     * own notifyDataSetChanged.
     */
    private var listener: OnListChangedListener? = null

    /**
     * These type codes come from getItemViewType; getItemLayoutId tests the literal 1, so
     * contentViewType must stay 1 or rows get the wrong layout.
     */
    private var emptyViewType = 0
    private var contentViewType = 1

    interface OnListChangedListener {
        fun onFinished()
    }

    /**
     * Keeps the exact bean shown in the row, so the like update changes the object held in the
     * list.
     */
    private class LikeCallbackImpl(
        private val bean: MeasurementBean,
        private val adapter: UserMeasurementTwoAdapter
    ) : LikeCallback {
        override fun onLikeChanged(isLiked: Boolean, hasChanged: Boolean) {
            // 更新本地的赞状态和点赞数
            val likeStatus = bean.isLike
            // The new values come from the bean's own flag. For example, isLike 1 with praiseNum 5
            // becomes isLike 0 and 4, while null or 0 with 5 becomes isLike 1 and 6.
            val praiseNum = if (likeStatus != null && likeStatus == 1) {
                bean.isLike = 0
                bean.praiseNum - 1
            } else {
                bean.isLike = 1
                bean.praiseNum + 1
            }
            bean.praiseNum = praiseNum
            // The listener takes precedence; without one, the whole list is rebound to show the
            // new icon and count.
            if (adapter.listener != null) {
                adapter.listener?.onFinished()
            } else {
                adapter.notifyDataSetChanged()
            }
            // Broadcasts the user id as a string, the post id and the new like flag.
            EventBus.getDefault().post(VideoUserStatusEvent(bean.userId.toString(),bean.id,null,bean.isLike))
        }

        override fun onFinished() {
        }
    }

    private fun toggleLike(bean: MeasurementBean) {
        // A null flag counts as not liked.
        val currentLikeState = bean.isLike != null && bean.isLike == 1
        LikeActionHelper.performLike(mContext as Activity, bean.id.toString(), currentLikeState, LikeCallbackImpl(bean, this))
    }


    override fun getItemLayoutId(viewType: Int): Int {
        // 1 is the content type code; every other code gets the empty-data layout.
        if (viewType == 1) {
            return R.layout.item_talent_measurement2
        } else {
            return R.layout.view_not_data
        }
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val bean = mDataList[position] as BaseMeasurementBean
        val type = getItemViewType(position)
        if (type == contentViewType) {
            val data = bean as MeasurementBean
            val meaVideo = holder.getView(R.id.video) as MeaBigPrepareView

            val mTitle = holder.getView(R.id.title) as TextView
            val mDes = holder.getView(R.id.user_des) as TextView
            val mParise = holder.getView(R.id.praise_icon) as AppCompatImageView
            val mPariseNum = holder.getView(R.id.praise_num) as TextView
            val mComment = holder.getView(R.id.comment_num) as TextView

            val mPortrait = holder.getView(cn.jiguang.imui.R.id.user_pic) as CircleImageView
            val mName = holder.getView(cn.jiguang.imui.R.id.user_name) as TextView

            val statusView = holder.getView(R.id.status_view) as LinearLayout? // 中间状态提示栏
            val statusText = holder.getView(R.id.status_content) as TextView
            val statusBtn = holder.getView(R.id.status_btn) as TextView? // 重新编辑按钮

            // 根据审核状态显示提示栏
            when(data.status) {
                0 -> statusView?.visibility = View.GONE
                1 -> {
                    statusView?.visibility = View.GONE
                }
                2 -> {
                    statusText.text = "审核中"
                    statusView?.visibility = View.VISIBLE
                    statusBtn?.visibility = View.GONE
                }
                3 -> {
                    statusText.text = "审核不通过"
                    statusView?.visibility = View.VISIBLE
                    statusBtn?.visibility = View.VISIBLE
                    statusBtn?.setOnClickListener {
                        // The fast-click check drops repeated taps; request code 1 lets the
                        // Activity recognise the result from the edit screen.
                        if (BtnClickUtil.isFastClick(mContext,it)) {
                            ARouter.getInstance().build("/qmyx/issue/newEdit/Activity")
                                .withString("productId","")
                                .withString("dynamicId",data.id.toString())
                                .navigation(mContext as Activity,1)
                        }
                    }
                }
            }

            //用户头像
            if (!TextUtils.isEmpty(data.headImg)) {
                BitmapUtil.displayImage(data.headImg, mPortrait as ImageView, mContext)
            }
            if (!TextUtils.isEmpty(data.title)) {
                mTitle.text = data.title
            }
            //发表时间
            if (data.createTime > 0) {
                mDes.text = DateUtils.getTimeYMD(data.createTime).toString()
            } else {
                mDes.text = ""
            }
            //用户昵称
            if (!TextUtils.isEmpty(data.userName)) {
                mName.text = data.userName
            } else if (!TextUtils.isEmpty(data.name)) {
                mName.text = data.name
            }
            //用户头像
            if (!TextUtils.isEmpty(data.headImg)) {
                BitmapUtil.displayImage(data.headImg, mPortrait as ImageView, mContext)
            }
            //点赞数和评论数
            mPariseNum.text = " " + data.praiseNum.toString();
            mComment.text = " " + data.commentNum.toString();

            meaVideo.visibility = View.VISIBLE
            // 视频封面
            val thumb = meaVideo.findViewById(cn.jiguang.imui.R.id.thumb) as AppCompatImageView?
            thumb!!.scaleType = ImageView.ScaleType.CENTER_CROP

            // The thumbnail defaults to GONE, so rows without an image hide the cover instead of
            // keeping a recycled one.
            var thumbVisibility = View.GONE
            if (!TextUtils.isEmpty(data.img)) {
                // Appends an OSS image-processing query so the cover is scaled to a height of 600
                // while keeping its proportions.
                BitmapUtil.displayImage("${data.img}?x-oss-process=image/resize,h_600,m_lfit", thumb as ImageView, mContext)
                thumbVisibility = View.VISIBLE
            }
            thumb.visibility = thumbVisibility

            val likeStatus = data.isLike
            // Only a flag of exactly 1 shows the red icon; null or any other value shows the plain
            // one.
            mParise.setImageResource(if (likeStatus == null || likeStatus != 1) {
                R.drawable.icon_33_praise
            } else {
                R.drawable.icon_red_praise
            })

            // The icon and the count both toggle the like, so either target can be tapped.
            mParise.setOnClickListener {
                toggleLike(data)
            }
            mPariseNum.setOnClickListener {
                toggleLike(data)
            }
        } else if (type == emptyViewType) {
            //空视图
            val notDataView = holder.getView(cn.jiguang.imui.R.id.not_data_view) as LinearLayout
            notDataView.visibility = View.VISIBLE
        }
    }


    /**
     * For example, a bean with viewType 1 maps to 1 (content), and one with 0 or any other value
     * maps to 0 (empty).
     */
    override fun getItemViewType(position: Int): Int {
        val empty = emptyViewType
        val bean = dataList[position] as BaseMeasurementBean
        return if (bean.viewType == 1) contentViewType else empty
    }




}
