package com.evsazo.bcfa.view.frag.main

import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.controller.MeasureListController
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.soltalia.loginmodule.bean.OrderBean
import com.soltalia.loginmodule.bean.ShareOrderBean
import com.github.jdsjlzx.recyclerview.LRecyclerView
import qmyx.router.Router
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class HomeGoodsFragment : CoreKotFragment() {
    private var videoView: VideoView<AbstractPlayer>? = null
    private var measureController: MeasureListController? = null
    private var pageNum = 1

    private fun setProgressWidth(progress2: View, progress: Int) {
        // Clamped to 0..100 so the width never goes negative or past dp_166. If dp_166 resolves to
        // 500 px, a progress of 90 gives 450 px.
        var target = progress.coerceIn(0, 100)
        val maxWidth = resources.getDimensionPixelSize(R.dimen.dp_166)
        val targetWidth = (maxWidth * (target / 100f)).toInt()
        // Existing params are reused so height and margins keep their values. New params with
        // MATCH_PARENT height are made only when the view has none yet.
        val lp = progress2.layoutParams ?: ViewGroup.LayoutParams(targetWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.width = targetWidth
        progress2.layoutParams = lp
    }
    private fun initVideoPlayer() {
        findViewById<CustomImageView>(R.id.live_status)?.setImage(R.drawable.icon_liveing)
        findViewById<TextView>(R.id.live_status_txt)?.text = "直播中"

        videoView = VideoView<AbstractPlayer>(mActivity)

        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener{
            override fun onPlayerStateChanged(playerState: Int) {

            }
            override fun onPlayStateChanged(playState: Int) {
                LogUtil.d(logTag,"onPlayStateChanged playState:$playState")
            }
        })

        measureController = MeasureListController(requireActivity())
        measureController?.setEnableOrientation(false)
        //保持比例
        videoView?.setScreenScaleType(5)
        videoView?.setPlayerBackgroundColor(Color.TRANSPARENT)
        // 切换内核
        val playerFactory = VideoPlayerFactory()
        videoView?.setPlayerFactory(playerFactory)
        videoView?.setVideoController(measureController) //设置控制器

    }

    /**
     * 加载搜索词
     */
    private fun fillSearchWords(searchWords: MutableList<String>?) {
        // Null or empty input is swapped for a new list, so the placeholder add below never
        // changes the caller's list.
        val words: MutableList<String> = if (searchWords.isNullOrEmpty()) ArrayList() else searchWords
        val isDefault = words.isEmpty()
        if (isDefault) words.add("搜索商品")
        // Clearing first keeps repeated calls from stacking duplicate items.
        findViewById<ViewFlipper>(R.id.home_search_content_txt)?.removeAllViews()
        for (i in words.indices) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_search_view, null)
            val textView = itemView.findViewById<TextView>(R.id.content)
            textView.setTextColor(Color.parseColor("#A1A1A1"))
            textView.text = words[i]
            // Only real search words get a tag, so an untagged item means the placeholder is
            // showing.
            if (!isDefault) {
                itemView.tag = words[i]
            }
            findViewById<ViewFlipper>(R.id.home_search_content_txt)?.addView(itemView)
        }
        findViewById<ViewFlipper>(R.id.home_search_content_txt)?.setFlipInterval(5000)
        // Flipping starts only with two or more items, so a single word or the placeholder stays
        // still.
        if ((findViewById<ViewFlipper>(R.id.home_search_content_txt)?.childCount ?: 0) > 1) findViewById<ViewFlipper>(R.id.home_search_content_txt)?.startFlipping()
    }

    private fun bindOrderItem(itemView: View, data: OrderBean) {
        val orderImg = itemView.findViewById<CustomImageView>(R.id.order_product_thumb)
        val tvOrderRemind = itemView.findViewById<TextView>(R.id.tv_order_remind)
        val progressBar = itemView.findViewById<View>(R.id.progress2)
        val tvNum = itemView.findViewById<TextView>(R.id.num)
        val tvOrderDay2 = itemView.findViewById<TextView>(R.id.tv_day2)
        val tvOrderHour2 = itemView.findViewById<TextView>(R.id.tv_hour2)
        val tvOrderMin2 = itemView.findViewById<TextView>(R.id.tv_min2)
        val tvOrderSec2 = itemView.findViewById<TextView>(R.id.tv_sec2)
        val ivOrderShareBtn = itemView.findViewById<View>(R.id.iv_order_share)
        val llTime1 = itemView.findViewById<View>(R.id.ll_time1)
        val llTime2 = itemView.findViewById<View>(R.id.ll_time2)
        val ivOrderGoBtn = itemView.findViewById<View>(R.id.iv_order_go)
        val tvOrderBtn = itemView.findViewById<TextView>(R.id.tv_order_btn)

        itemView.setOnClickListener { onOrderItemClick(this,data,it) }

        setProgressWidth(progressBar, 90)
        ivOrderGoBtn.visible()
        ivOrderShareBtn.gone()
        tvOrderBtn.text = "继续领取"
        // Needs at least one orderInfoList entry; index 0 throws on an empty list.
        orderImg?.setImage(data.orderInfoList[0].productImg)
        val money = MoneyUtil.moneyPrice(data.realTotalMoney)
        tvOrderRemind?.text = Html.fromHtml("先支付<font color='#F61025'>¥$money</font>，收货亲测返<font color='#F61025'>¥$money</font>")
        // Math.random() is in [0, 1), so the shown count is 10 to 29.
        tvNum?.text = "仅剩${(10+Math.random()*20).toInt()}件"
        val endTime = DateUtils.getHmTime(24)
        val sTime = DateUtils.getHMSmTime( endTime - System.currentTimeMillis())
        // At least four colon-separated fields are needed, or the index reads throw.
        val timeStrs = sTime.split(":")
        tvOrderDay2?.text = timeStrs[0].toString()
        tvOrderHour2?.text = timeStrs[1].toString()
        tvOrderMin2?.text = timeStrs[2].toString()
        // Seconds are padded to two digits, so "7" shows as "07".
        val sec = if (timeStrs[3].length == 1) "0" + timeStrs[3] else timeStrs[3]
        tvOrderSec2?.text = sec
        llTime1?.gone()
        llTime2?.visible()
        startOrderCountDown(tvOrderDay2, tvOrderHour2, tvOrderMin2, tvOrderSec2, data)
    }

    private fun bindShareOrderItem(itemView: View, data: ShareOrderBean) {
        val orderImg = itemView.findViewById<CustomImageView>(R.id.order_product_thumb)
        val tvOrderRemind = itemView.findViewById<TextView>(R.id.tv_order_remind)
        val progressBar = itemView.findViewById<View>(R.id.progress2)
        val tvNum = itemView.findViewById<TextView>(R.id.num)
        val tvOrderDay2 = itemView.findViewById<TextView>(R.id.tv_day2)
        val tvOrderHour2 = itemView.findViewById<TextView>(R.id.tv_hour2)
        val tvOrderMin2 = itemView.findViewById<TextView>(R.id.tv_min2)
        val tvOrderSec2 = itemView.findViewById<TextView>(R.id.tv_sec2)
        val ivOrderShareBtn = itemView.findViewById<View>(R.id.iv_order_share)
        val ivOrderGoBtn = itemView.findViewById<View>(R.id.iv_order_go)
        val llTime1 = itemView.findViewById<View>(R.id.ll_time1)
        val llTime2 = itemView.findViewById<View>(R.id.ll_time2)
        val tvOrderBtn = itemView.findViewById<TextView>(R.id.tv_order_btn)

        itemView.setOnClickListener { openFriendReduction(this,data,it) }

        // A residueDegree above zero means helpers are still needed and the bar is at 90%. Zero or
        // below shows the full bar and the finished text.
        if (data.residueDegree > 0) {
            val progress = 90
            setProgressWidth(progressBar, progress)
            ivOrderShareBtn.gone()
            ivOrderGoBtn.visible()
            tvOrderBtn.text = "继续领取"
            tvOrderRemind?.text = Html.fromHtml("再邀<font color='#F61025'>${data.residueDegree}位</font>好友助力，免费得商品")
        } else {
            val progress = 100
            setProgressWidth(progressBar, progress)
            ivOrderShareBtn.gone()
            ivOrderGoBtn.visible()
            tvOrderBtn.text = "免费得商品"
            tvOrderRemind?.text = Html.fromHtml("恭喜你，助力完成！")
        }
        orderImg?.setImage(data.imgUrl)

        // A non-numeric inviteNum throws and the count falls back to 0. With inviteNum "5" and
        // residueDegree 2, the text shows 3.
        val friendNum = try {
            data.inviteNum.toInt() - data.residueDegree
        }catch (e:Exception){
            0
        }
        tvNum?.text = "已有${friendNum}人助力"

        val endTime = data.endTime
        // A positive result needs endTime to be epoch milliseconds, the same unit as
        // currentTimeMillis.
        val sTime = DateUtils.getDHMSTime( endTime - System.currentTimeMillis())
        val timeStrs = sTime.split(":")
        tvOrderDay2?.text = timeStrs[0].toString()
        tvOrderHour2?.text = timeStrs[1].toString()
        tvOrderMin2?.text = timeStrs[2].toString()
        val sec = if (timeStrs[3].length == 1) "0" + timeStrs[3] else timeStrs[3]
        tvOrderSec2?.text = sec
        llTime1?.gone()
        llTime2?.visible()
        startShareOrderCountDown(tvOrderDay2, tvOrderHour2, tvOrderMin2, tvOrderSec2, data)

    }

    private fun handleGoodsLoaded(loadedData: List<MallGoodsBean>?) {
        // A page with fewer than 20 items counts as the last one, so later load-more calls are not
        // issued for it.
        if (loadedData != null && loadedData.size >= 20) {
            pageNum++//加载更多成功才能下一页
            findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
            findViewById<LRecyclerView>(R.id.recycler_view)?.setLoadMoreEnabled(true)
        } else {
            if (SysUtil.isNetworkConnected(mActivity)) findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(true) else findViewById<LRecyclerView>(
                R.id.recycler_view
            )?.setNoMore(true)
        }
        // Scrolling waits 300 ms on the list's own queue. If the list view is missing, nothing is
        // posted.
        findViewById<LRecyclerView>(R.id.recycler_view)?.postDelayed({scrollListToTop(this)}, 300L)
    }

    companion object{
    private fun updateIndicator(fragment: HomeGoodsFragment, pos: Int) {
        // The indicator layout must exist, since !! throws otherwise. A pos outside 0 until count
        // leaves every dot grey.
        val count = fragment.findViewById<LinearLayout>(R.id.ll_order_indicator)!!.childCount
        for (i in 0 until count) {
            if (pos == i) {
                fragment.findViewById<LinearLayout>(R.id.ll_order_indicator)!!.getChildAt(i)
                    .setBackgroundResource(R.drawable.bg_333_oval)
            } else {
                fragment.findViewById<LinearLayout>(R.id.ll_order_indicator)!!.getChildAt(i)
                    .setBackgroundResource(R.drawable.bg_999_oval)
            }
        }
    }

    private fun openFriendReduction(fragment:HomeGoodsFragment,data: ShareOrderBean, it: View){
        // Navigation happens only when isFastClick returns true for this view.
        if (BtnClickUtil.isFastClick(fragment.mActivity,it)) {
            // The id is passed as a string extra.
            Router.getInstance().build("/qmyx/friendReduction/activity")
                .withString("id", data.id.toString())
                .navigation()
        }
    }

    private fun onOrderItemClick(fragment: HomeGoodsFragment,data: OrderBean,it: View){
        if (BtnClickUtil.isFastClick(fragment.mActivity,it)) {
            // Only the first order info entry is sent to placeOrder, and it throws on an empty
            // list.
            val order = data.orderInfoList[0]
            fragment.placeOrder(order)
        }
    }
    }

}
