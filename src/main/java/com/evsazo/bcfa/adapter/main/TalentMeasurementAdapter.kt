/*
 * Binds a list of measurement items to one of two row layouts, a video row or a "no data"
 * placeholder, chosen by each item's viewType field. getItemViewType picks the type,
 * getLayoutIdForViewType maps it to a layout, and bindItem fills that layout and wires its clicks.
 * Taps on the video cover or the first view go to the listener given to setItemClickListener.
 * Avatar, goods and chat taps navigate directly, and like taps call the repository. When a like
 * call returns, the shared bean's isLike and praiseNum are flipped, every row is redrawn and an
 * event is posted.
 */
package com.evsazo.bcfa.adapter.main

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.event.VideoUserStatusEvent
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.resize
import com.evsazo.lwblibrary.utils.cache.PreloadManager
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.MeaBigPrepareView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

import de.hdodenhof.circleimageview.CircleImageView

import app.callback.home.DualBooleanCallback
import app.video.measure.MeasurementRepository
import qmyx.popup.DownloadPopup
import com.alibaba.android.arouter.launcher.ARouter
import com.github.jdsjlzx.interfaces.OnItemClickListener
import org.greenrobot.eventbus.EventBus

/**
 * The context is cast to Activity in several click handlers and in praiseMeasurement, so those
 * paths need an Activity context.
 */
class TalentMeasurementAdapter(context: Context?) : ListBaseAdapter<BaseMeasurementBean>(context) {

    /**
     * A bean whose viewType equals this value gets the video row; any other value gets the
     * placeholder row.
     */
    private val talentViewType = 1

    private val notDataViewType = 0

    /**
     * Stays null until setItemClickListener is called, so the ?. calls below do nothing before
     * then.
     */
    private var itemClickListener: OnItemClickListener? = null
    private var measurementHelper: DownloadPopup? = null
    init {
        measurementHelper = DownloadPopup(context)
    }
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // Every entry must be non-null; a null item throws here, as it does in getItemViewType.
        val baseMeasurementBean = items[position]!!
        val viewType = getItemViewType(position)
        if(viewType == talentViewType){
            // The cast relies on every viewType 1 item being a MeasurementBean; any other subclass
            // would throw ClassCastException.
            val measurementBean = baseMeasurementBean as MeasurementBean

            val vFirst = holder.findView<View>(R.id.v_first)
            val videoPlayer: MeaBigPrepareView = holder.findView(R.id.video)
            val tvDesc: TextView = holder.findView(R.id.title)
            //用户头像
            val ivHead: CircleImageView = holder.findView(R.id.user_pic)
            //用户姓名
            val tvUserName: TextView = holder.findView(R.id.user_name)
            //视频上传时间
            val tvTime: TextView = holder.findView(R.id.time)

            //点赞
            val tvPraise: AppCompatImageView = holder.findView(R.id.praise_icon)
            //点赞
            val tvPraiseNum: TextView = holder.findView(R.id.praise_num)

            //评论
            val tvCommentNum: LinearLayout = holder.findView(R.id.comment_view)
            val tvCommentNum2: TextView = holder.findView(R.id.comment_num)

            val rlGoodsView:RelativeLayout = holder.findView(R.id.goods_view)
            val ivGoodsImg:CustomRoundImageView = holder.findView(R.id.goods_img)
            val tvGoodsTitle: TextView = holder.findView(R.id.goods_title)
            val tvGoodsPrice: TextView = holder.findView(R.id.tv_goods_price)

            val vShare: LinearLayout = holder.findView(R.id.share_view)

            // The goods panel shows only when productId is set; in that case productImg and
            // context must also be non-null, or the !! throws.
            if (measurementBean.productId != null){
                BitmapUtil.displayImage(measurementBean.productImg!!.toString(),ivGoodsImg,context!!)
                tvGoodsTitle.text = measurementBean.productName
                tvGoodsPrice.text = measurementBean.prodcutPrice.toString()
                rlGoodsView.visibility = View.VISIBLE
            }  else{
                rlGoodsView.visibility = View.GONE
            }



            // The cover's prepare click and the v_first view both report the row's itemView and
            // bound position to the listener.
            videoPlayer?.setOnPrepareClickListener {
                LogUtil.d("thumb_view","a click")
                itemClickListener?.onItemClick(holder.itemView, position)
            }
            vFirst?.setOnClickListener {
                LogUtil.d("thumb_view","b click")
                itemClickListener?.onItemClick(holder.itemView, position)
            }

            tvCommentNum?.setOnClickListener{
                LogUtil.d("==commentView1")
                // An empty token is taken to mean the user is not logged in, so the login screen
                // opens and nothing else runs.
                if(UserInfoCache.getToken(context)==""){
                    BaseJumpUtil.startLogin(context as Activity)
                    return@setOnClickListener
                }
                LogUtil.d("==commentView2")
                // Both ids are compared as strings, which stops users from opening a chat with
                // themselves.
                if (measurementBean.userId.toString()==  UserInfoCache.getUserId(context).toString()){
                    TCToastUtils.showToast(context,"不能跟自己聊天！")
                    return@setOnClickListener
                }
                LogUtil.d("==commentView3")
                // With a product, the chat route opens with the receiver and product details
                // attached. Without one, the tap falls back to the item click listener and passes
                // the comment view rather than the itemView.
                if (measurementBean.productId != null){
                    LogUtil.d("==commentView4")
                    // 跳转IM
                    ARouter.getInstance()
                        .build("/qmyx/chatDetail/Activity")
                        .withString("receiverId", measurementBean.userId.toString())
                        .withString("receiverName", measurementBean.userName)
                        .withString("shoppingId", measurementBean.productId.toString())
                        .withString("shoppingType", measurementBean.activityType.toString())
                        .withString("shoppingName", measurementBean.productName.toString())
                        .withString("shoppingThumb", measurementBean.productImg.toString())
                        .withString("shoppingPrice", measurementBean.prodcutPrice.toString())
                        .navigation()
                }else{
                    itemClickListener?.onItemClick(it, position)
                }
            }
            // Opens the shop detail page for this product; a null activityType is passed as an
            // empty string.
            rlGoodsView.setOnClickListener{
                BaseJumpUtil.startShopDetail(context as Activity,
                    it,measurementBean.waterfallTemplateType,
                    measurementBean.activityType?:"",
                    measurementBean.productId.toString(), "", "", null, null, "")
            }
            ivHead.setOnClickListener{
                // Navigation to the user's home page happens only when isFastClick returns true.
                if (BtnClickUtil.isFastClick(context,it)) {
                    ARouter.getInstance()
                        .build("/qmyx/main/user/userHome")
                        .withString("userId", measurementBean.userId.toString())
                        .navigation()
                }
            }
            if (!TextUtils.isEmpty(measurementBean.headImg)){
                BitmapUtil.displayImage(measurementBean.headImg,ivHead,context)
            }
            if (!TextUtils.isEmpty(measurementBean.title)){
                tvDesc.text = measurementBean.title
            }else{
                tvDesc.text = ""
            }
            val createTime = measurementBean.createTime
            // A createTime of zero or less shows a blank time instead of a formatted date.
            if (measurementBean.createTime > 0){
                tvTime.text = DateUtils.getTimeYMD(measurementBean.createTime).toString()
            }else{
                tvTime.text = ""
            }

            // The displayed name is userName if present, then name, then blank.
            if (!TextUtils.isEmpty(measurementBean.userName)){
                tvUserName.text =  measurementBean.userName
            }else if (!TextUtils.isEmpty(measurementBean.name)){
                tvUserName.text =  measurementBean.name
            }else{
                tvUserName.text = ""
            }

            if (!TextUtils.isEmpty(measurementBean.headImg)){
                BitmapUtil.displayImage(measurementBean.headImg,ivHead,context)
            }
            // The count is shown with a leading space, so a praiseNum of 12 displays as " 12".
            tvPraiseNum.text = " ${measurementBean.praiseNum}"

            tvCommentNum2.text = " 私信"
            // The cover image is a child of the player view, not of the row holder.
            val thumb:CustomImageView = videoPlayer.findViewById(R.id.thumb)
            thumb?.scaleType = ImageView.ScaleType.CENTER_CROP
            thumb?.setLoadedScaleType(ImageView.ScaleType.CENTER_CROP)
            //加载视频封面
            if (!TextUtils.isEmpty(measurementBean.img)) {
                thumb.setImage(measurementBean.img?.resize(""))
            }
            
            // Only isLike == 1 counts as liked; 0 or any other value shows the grey icon.
            if (measurementBean.isLike == 1) {
                tvPraise.setImageResource(R.drawable.icon_red_praise)
            } else {
                tvPraise.setImageResource(R.drawable.icon_33_praise)
            }
            // The icon and the count share one handler, so tapping either toggles the like.
            tvPraise.setOnClickListener{
                praiseMeasurement(measurementBean)
            }
            tvPraiseNum.setOnClickListener{
                praiseMeasurement(measurementBean)
            }
            // Queues this item's video for preloading, keyed by its list position.
            PreloadManager.getInstance(context).addPreloadTask(measurementBean.video, position)

        }else if(viewType == notDataViewType){
            // The placeholder row only needs its container made visible; it has no data to bind.
            val notDataView = holder.findView<LinearLayout>(R.id.not_data_view)
            notDataView.visibility = View.VISIBLE
        }
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * The type comes straight from the bean's own viewType field, so the list decides which layout
     * each row uses.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = notDataViewType
        val list = items
        val baseMeasurementBean = list[position]!!
        viewType =  if (baseMeasurementBean.viewType == talentViewType){
            talentViewType
        }else{
            notDataViewType
        }
        return viewType
    }

    /**
     * Any type other than the video type maps to the placeholder layout.
     */
    override fun getLayoutIdForViewType(viewType: Int): Int {
        return if (viewType == talentViewType){
            R.layout.item_talent_measurement
        }else{
            R.layout.view_not_data
        }
    }

    /**
     * Exposes the type constants so callers can build items with matching viewType values.
     */
    fun getTalentViewType(): Int {
        return talentViewType
    }

    fun getNotDataViewType(): Int {
        return notDataViewType
    }

    /***
     *点赞
     * */
    private fun praiseMeasurement(measurementBean: MeasurementBean){
        // Sends the current liked state (isLike == 1) to the repository. The callback ignores both
        // result flags and simply inverts the local state. For example, isLike 1 with praiseNum 5
        // becomes isLike 0 with praiseNum 4.
        MeasurementRepository.toggleLike(context as Activity, measurementBean.id.toString(), measurementBean.isLike==1, object : DualBooleanCallback{
            override fun onResult(param1: Boolean, param2: Boolean) {
                if(measurementBean.isLike==1){
                    measurementBean.isLike = 0
                    measurementBean.praiseNum -=1
                }else{
                    measurementBean.isLike = 1
                    measurementBean.praiseNum += 1
                }
                // Rebinds every row so the icon and count match the updated bean. The event that
                // follows carries the new isLike and praiseNum values.
                this@TalentMeasurementAdapter.notifyDataSetChanged()
                //点赞广播
                EventBus.getDefault().post(VideoUserStatusEvent(measurementBean.userId.toString(), measurementBean.id, null
                    , measurementBean.isLike, null, measurementBean.praiseNum, null))
            }

            // Nothing runs when the call finishes; all state changes happen in onResult.
            override fun finish() {

            }

        })
    }
}
