/*
 * Binds a list of measurement posts in which each row is either a video post or a "no data"
 * placeholder, chosen by the bean's viewType. getItemViewType maps each bean to one of the two
 * view types and getLayoutId picks the matching layout. onBindItemHolder fills a post row with its
 * product card, author, title, cover, review status and like count. It also wires clicks for shop
 * detail, chat, video playback, re-editing a rejected post and liking. A like goes through
 * toggleLike: on success it flips the bean's state and count in place, refreshes the rows, and
 * posts two EventBus events so other screens can sync.
 */
package com.evsazo.bcfa.adapter.main

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.bcfa.view.frag.main.LikeActionHelper
import com.evsazo.bcfa.view.frag.main.listener.LikeCallback
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.bus.FocusBean
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bus.BusMessage
import com.evsazo.lwblibrary.dialog.VideoPlayDialog
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.video.MeaBigPrepareView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus

class UserMeasurementAdapter protected constructor() : ListBaseAdapter<BaseMeasurementBean>(null) {

    /**
     * Internal view type codes. Bean viewType 1 maps to measurementViewType, and every other value
     * maps to emptyViewType.
     */
    private val emptyViewType = 0
    private val measurementViewType = 1

    /**
     * Used only by the play click below; the calls are null-safe, so nothing plays while it is
     * null.
     */
    private var videoDialog: VideoPlayDialog? = null

    /**
     * When set, a successful like calls it instead of notifyDataSetChanged, so the owner decides
     * how to refresh.
     */
    private var praiseCallback: PraiseCallback? = null

    override fun getLayoutId(viewType: Int): Int {
        // Type 1 gets the post layout and any other type gets the no-data layout.
        return if (viewType == 1) {
            R.layout.item_talent_measurement2
        } else {
            R.layout.view_not_data
        }
    }

    override fun getItemViewType(position: Int): Int {
        val `object` = dataList[position]
        // For example, a bean with viewType 1 binds as a post, while 0, 2 or any other value binds
        // as the placeholder row.
        return if ((`object` as BaseMeasurementBean).viewType == 1) {
            measurementViewType
        } else {
            emptyViewType
        }
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val `object` = mDataList[position]
        val viewType = getItemViewType(position)
        if (viewType == measurementViewType) {
            // The cast assumes every bean with viewType 1 is a MeasurementBean.
            val measurementBean = `object` as MeasurementBean
            val meaBigPrepareView = holder.getView(R.id.video) as MeaBigPrepareView
            val titleView = holder.getView(R.id.title) as TextView
            val userPic = holder.getView(cn.jiguang.imui.R.id.user_pic) as CircleImageView
            val userName = holder.getView(cn.jiguang.imui.R.id.user_name) as TextView
            val userDes = holder.getView(R.id.user_des) as TextView
            val praiseIcon = holder.getView(R.id.praise_icon) as AppCompatImageView
            val praiseNum = holder.getView(R.id.praise_num) as TextView
            val commentNum = holder.getView(R.id.comment_num) as TextView
            val chatView = holder.getView(R.id.chat_view) as LinearLayout
            val shareView = holder.getView(R.id.share_view) as LinearLayout
            // The status row, its button and its description are cast as nullable, and most calls
            // below reach them through safe calls.
            val statusView = holder.getView(R.id.status_view) as LinearLayout?
            val statusContentView = holder.getView(R.id.status_content) as TextView
            val statusBtnView = holder.getView(R.id.status_btn) as TextView?
            val statusDesView = holder.getView(R.id.status_des) as TextView?

            //商品相关
            val goodsView = holder.getView(R.id.goods_view) as RelativeLayout
            val goodsThumbView = holder.getView(R.id.goods_thumb) as CustomRoundImageView
            val goodsNameView = holder.getView(R.id.goods_name) as TextView
            val goodsPriceView = holder.getView(R.id.goods_price) as TextView
            // The product card stays hidden unless the post has a productId; the name, price and
            // thumbnail are filled only in that case.
            var goodsS = View.GONE
            if (measurementBean.productId != null) {
                goodsS = View.VISIBLE
                val goodsThumb = measurementBean.productImg!!.toString()
                BitmapUtil.displayImage(goodsThumb, goodsThumbView, mContext!!)
                goodsNameView.text = measurementBean.productName
                goodsPriceView.text = measurementBean.prodcutPrice.toString()
            }
            goodsView.visibility = goodsS
            // The click handler is set whether or not the card is shown, and it passes the
            // activity type and the product id as a string.
            goodsView.setOnClickListener { view ->
                val activity = mContext as Activity
                val activityType = measurementBean.activityType
                BaseJumpUtil.startShopDetail(activity, view, activityType, measurementBean.productId.toString(),
                        "", "", null)
            }

            //跳转到聊天页面
            chatView.setOnClickListener {
                // An empty token counts as logged out and sends the user to login instead of
                // opening the chat.
                if (UserInfoCache.getToken(mContext) == "") {
                    BaseJumpUtil.startLogin(mContext as Activity)
                    return@setOnClickListener
                }
                // Ids are compared as strings, so the author cannot open a chat with themself.
                if (measurementBean.userId.toString() == UserInfoCache.getUserId(mContext).toString()) {
                    TCToastUtils.showToast(mContext, "不能跟自己聊天！")
                    return@setOnClickListener
                }
                // The route gets the receiver plus the product fields, each turned to a string, so
                // the chat screen can show the product.
                ARouter.getInstance().build("/qmyx/chatDetail/Activity")
                        .withString("receiverId", measurementBean.userId.toString())
                        .withString("receiverName", measurementBean.userName)
                        .withString("shoppingId", measurementBean.productId.toString())
                        .withString("shoppingType", measurementBean.activityType.toString())
                        .withString("shoppingName", measurementBean.productName.toString())
                        .withString("shoppingThumb", measurementBean.productImg.toString())
                        .withString("shoppingPrice", measurementBean.prodcutPrice.toString())
                        .navigation()
            }

            //播放视频
            shareView.setOnClickListener { view ->
                if (BtnClickUtil.isFastClick(mContext, view)) {
                    // The dialog is shown and played only when BtnClickUtil.isFastClick returns
                    // true for this view.
                    videoDialog?.show()
                    videoDialog?.playVideo(measurementBean.video, measurementBean.title)
                }
            }

            //审核状态 2 审核中 3 审核不通过
            val status = measurementBean.status
            // Status 0 and 1 hide the status row. 2 shows "under review" with no button or
            // description. 3 shows the rejection reason and a re-edit button. A null status or any
            // other value matches no branch, and no status view is changed.
            if (status != null && status == 0) {
                statusView?.visibility = View.GONE
            } else if (status != null && status == 1) {
                statusView?.visibility = View.GONE
            } else if (status != null && status == 2) {  //审核中
                statusContentView.text = "审核中"
                statusView?.visibility = View.VISIBLE
                statusBtnView?.visibility = View.GONE
                statusDesView?.visibility = View.GONE
            } else if (status != null && status == 3) {  //审核不通过
                statusContentView.text = "审核不通过"
                statusDesView!!.text = measurementBean.reason.toString()
                statusView?.visibility = View.VISIBLE
                statusBtnView?.visibility = View.VISIBLE
                statusDesView.visibility = View.VISIBLE
                statusBtnView?.setOnClickListener { view ->
                    if (BtnClickUtil.isFastClick(mContext, view)) {
                        // The edit screen gets an empty productId and this post's id as dynamicId.
                        val postcard = ARouter.getInstance()
                                .build("/qmyx/issue/newEdit/Activity")
                                .withString("productId", "")
                                .withString("dynamicId", measurementBean.id.toString())
                        // This starts the screen with request code 1, so the result returns to the
                        // hosting Activity under that code.
                        postcard.navigation(mContext as Activity, 1)
                    }
                }
            }

            if (!TextUtils.isEmpty(measurementBean.headImg)) {
                BitmapUtil.displayImage(measurementBean.headImg, userPic, mContext)
            }
            if (!TextUtils.isEmpty(measurementBean.title)) {
                titleView.text = measurementBean.title
            }
            if (!TextUtils.isEmpty(measurementBean.userSignature)) {
                // When the signature is non-empty, the description line shows the post's creation
                // time as formatted by DateUtils.getTimeYMD, so createTime must then be non-null.
                userDes.text = DateUtils.getTimeYMD(measurementBean.createTime!!.toLong()).toString()
            }
            // The display name falls back to name when userName is empty; if both are empty the
            // view keeps its text.
            if (!TextUtils.isEmpty(measurementBean.userName)) {
                userName.text = measurementBean.userName
            } else if (!TextUtils.isEmpty(measurementBean.name)) {
                userName.text = measurementBean.name
            }
            if (!TextUtils.isEmpty(measurementBean.headImg)) {
                BitmapUtil.displayImage(measurementBean.headImg, userPic, mContext)
            }
            // The count is shown with a leading space, and the comment label is a fixed "private
            // message" text, not a count.
            praiseNum.text = " " + measurementBean.praiseNum
            commentNum.text = " 私信"

            meaBigPrepareView.visibility = View.VISIBLE
            // The cover thumbnail lives inside the prepare view and is center-cropped to fill it.
            val dataview = meaBigPrepareView.findViewById<AppCompatImageView>(cn.jiguang.imui.R.id.thumb)
            dataview.scaleType = ImageView.ScaleType.CENTER_CROP
            var imgs = View.GONE
            if (!TextUtils.isEmpty(measurementBean.img)) {
                imgs = View.VISIBLE
                // The query appended to the cover URL asks the image host for a copy resized to
                // height 600, which keeps the download small.
                val newCover = measurementBean.img + "?x-oss-process=image/resize,h_600,m_lfit"
                BitmapUtil.displayImage(newCover, dataview, mContext)
            }
            dataview.visibility = imgs
            val isLike = measurementBean.isLike
            //0：未点赞 1点赞
            praiseIcon.setImageResource(
                if (isLike != null && isLike == 1) {
                    R.drawable.icon_red_praise
                } else {
                    R.drawable.icon_33_praise
                }
            )
            // The icon and the count both trigger the same toggle.
            praiseIcon.setOnClickListener { view ->
                toggleLike(measurementBean)
            }
            praiseNum.setOnClickListener { view ->
                toggleLike(measurementBean)
            }
        } else if (viewType == emptyViewType) {
            // A placeholder row only makes the no-data view visible.
            holder.getView(cn.jiguang.imui.R.id.not_data_view).visibility = View.VISIBLE
        }
    }

    private fun toggleLike(bean: MeasurementBean) {
        // The current state is passed as "already liked" only when isLike is exactly 1, and the
        // helper acts on that state.
        LikeActionHelper.praise(mContext as Activity, bean.id.toString(), bean.isLike != null && bean.isLike!! == 1, object : LikeCallback {
            // On failure the bean and the UI stay as they were.
            override fun onFail() {

            }

            // The callback's arguments are not used: the bean is flipped locally. For example,
            // isLike 0 with praiseNum 5 becomes isLike 1 with praiseNum 6 and focus status 1, and
            // the reverse takes 6 back to 5. praiseNum must be non-null here.
            override fun onSuccess(isH5Finish: Boolean, likeActionStatus: Boolean) {
                val focusBean = FocusBean()
                if (bean.isLike == null || bean.isLike != 1) {
                    bean.isLike = 1
                    focusBean.status = 1
                    bean.praiseNum = bean.praiseNum!! + 1
                } else {
                    bean.isLike = 0
                    bean.praiseNum = bean.praiseNum!! - 1
                    focusBean.status = 0
                }
                // Because the bean was changed in place, either refresh path redraws from the new
                // values.
                if (praiseCallback != null) {
                    praiseCallback?.onUpdated()
                } else {
                    notifyDataSetChanged()
                }

                // Code 2 carries the new like state; note that the FocusBean's userId field is
                // filled with the post id, not the author id.
                val busMessage = BusMessage<FocusBean>()
                busMessage.setCode(2)
                focusBean.userId = bean.id.toString()
                busMessage.setData(focusBean)
                EventBus.getDefault().post(busMessage)
                // A second event carries the author id, post id and new isLike, so video screens
                // can match the change.
                EventBus.getDefault().post(VideoUserStatusEvent(bean.userId.toString(), bean.id, null, bean.isLike))
            }
        })
    }

    /**
     * A fun interface lets callers pass a lambda as the refresh hook.
     */
    fun interface PraiseCallback {
        fun onUpdated()
    }

}
