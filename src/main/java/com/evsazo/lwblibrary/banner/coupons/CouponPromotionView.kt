/*
 * Shows one promotion coupon card from a MarketModuleLisBean and switches it between receive,
 * countdown and used states. bindData fills the texts and sizes the ticket image. It then picks a
 * state: isReceive 0 makes the receive text clickable, isReceive non-zero with isUse 0 runs a
 * countdown, and anything else shows the received sign. The countdown is a chain of delayed what=1
 * messages on mTimeHandler, where each tick redraws through updateCountdown and posts the next.
 * bindData, receiveCoupon's success callback and onAttachedToWindow start the chain, and
 * onDetachedFromWindow cancels it. Every view lookup goes through getCachedView, which stores
 * findViewById hits in viewCache.
 */
package com.evsazo.lwblibrary.banner.coupons

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.evsazo.lwblibrary.ResourceIds.DrawableIds
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import qmyx.listener.ActionListener
import qmyx.callback.FinishSuccessCallback
import qmyx.callback.RedPacketReceiver

class CouponPromotionView : LinearLayout {
    /**
     * Maps resource id to child view and is filled lazily by getCachedView. The layout is inflated
     * once in initView, so cached entries stay valid until clearCache empties the map.
     */
    val viewCache = mutableMapOf<Int,View>()
    /**
     * Holds the constructor argument, kept apart from View.getContext(). receiveCoupon
     * dereferences it with !!, so a coupon can only be received if the view was built with a
     * non-null context.
     */
    private var context: Context? = null
    private var couponBean: MarketModuleLisBean? = null
    private var couponClickListener: ActionListener? = null
    private var isDialog = false
    /**
     * Remaining time is expireTime minus DateUtils.getServiceSystemTime() in milliseconds, divided
     * by 1000 before formatting; e.g. 3,725,000 ms left becomes 3725 seconds. The result is split
     * on ':' and parts 0 to 2 go to the hour, minute and second views, so fewer than three parts
     * would throw. couponBean must be set.
     */
    private fun updateCountdown(){
        val expireTime = couponBean!!.expireTime
        val time = DateUtils.getHMSTime((couponBean!!.expireTime - DateUtils.getServiceSystemTime())/1000)
        val timeArray = time.split(":")
        val hour = getCachedView(ViewIds.tv_countdown_hour) as TextView?
        hour?.text = timeArray[0]
        val m = getCachedView(ViewIds.tv_countdown_minute) as TextView?
        m?.text = timeArray[1]
        val s = getCachedView(ViewIds.tv_countdown_second) as TextView?
        s?.text = timeArray[2]
    }
  /**
   * Only what=1 is handled. Callers remove any pending what=1 before starting a new chain, because
   * two chains would each post their own next tick and the digits would update twice a second.
   */
  private  val mTimeHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> countdownTick(msg.what)
            }
        }
    }

    /**
     * Each tick redraws and then posts the next tick, so once started it repeats every 1000 ms
     * until the coupon expires.
     */
    private fun countdownTick(what: Int) {
        updateCountdown()
        // Checked after redrawing, so the last tick still draws before the chain stops. No message
        // is posted once the remaining time is zero or below.
        if (couponBean!!.expireTime - DateUtils.getServiceSystemTime() > 0) {
            mTimeHandler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the chain that onDetachedFromWindow cancelled, but only when a coupon is bound
        // and the countdown row is showing, which only the received-but-unused branch sets. The
        // immediate message redraws at once rather than after a second.
        if (couponBean != null && getCachedView(ViewIds.ll_countdown)?.visibility == View.VISIBLE) {
            mTimeHandler.removeMessages(1)
            mTimeHandler.sendEmptyMessage(1)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending tick so the handler stops re-posting while the view is off-window.
        mTimeHandler.removeMessages(1)
        super.onDetachedFromWindow()
    }

    /**
     * Every constructor ends in initView, so each instance inflates its layout once.
     */
    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context?) {
        this.context = context
        // Inflated without a parent, so the layout root's own layout params are not applied. The
        // inflated tree is then added as a child of this LinearLayout.
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_coupon_promotion , null)
        addView(view)
    }

    /**
     * Needs context, couponBean and its promotionActivityResponse to be non-null. On success the
     * countdown is redrawn, started and revealed, and the receive text is hidden.
     */
    private fun receiveCoupon(){
        LogUtil.getInstance().d("==moduleLisBean:${couponBean} ")
        // Reached only through the click listener that bindData sets inside its
        // promotionActivityResponse?.let block, so the response was non-null at bind time. The
        // activity id is passed as a string.
        RedPacketReceiver.receiveCoupon(
            context!!,
            couponBean!!.promotionActivityResponse.id.toString(),
            true,
            object : FinishSuccessCallback {
                override fun finish() {
                }

                // Switches the card to the counting state in place. It draws the countdown at
                // once, replaces any pending tick with a single chain, shows the countdown row and
                // hides the receive text.
                override fun onSuccess() {
                    updateCountdown()
                    mTimeHandler.removeMessages(1)
                    mTimeHandler.sendEmptyMessageDelayed(1, 1000)
                    val llCouponView = getCachedView(ViewIds.ll_countdown) as LinearLayout?
                    llCouponView?.visibility = View.VISIBLE
                    val tvCoupon = getCachedView(ViewIds.tv_receive_coupon) as TextView?
                    tvCoupon?.visibility = View.GONE
                }

            }
        )
    }

    fun bindData(mallBean: MarketModuleLisBean, isDialog: Boolean, onCouponClickListener: ActionListener) {
        // Cancels the previous coupon's tick chain before rebinding. The unused-coupon branch
        // below relies on this when it posts without removing first.
        mTimeHandler.removeMessages(1)
        this.couponBean = mallBean
        couponClickListener = onCouponClickListener
        this.isDialog = isDialog
        val promotionActivityResponse = mallBean.promotionActivityResponse

        // With no promotionActivityResponse nothing is redrawn, and the views keep what an earlier
        // bind set even though couponBean already points at the new bean. Inside, only the first
        // fullReductionList entry is used, and an empty list throws.
        promotionActivityResponse?.let { activity ->
            val promotionInfo = activity.fullReductionList[0]
            val couponAmount = getCachedView(ViewIds.tv_coupon_amount) as TextView?
            couponAmount?.text = MoneyUtil.moneyPrice(promotionInfo.reductionMoney)
            val fullPrice = getCachedView(ViewIds.tv_full_price) as TextView?
            fullPrice?.text = "满${MoneyUtil.moneyPrice(promotionInfo.fullMoney)}元可用"

            //活动名称
            val ruleRemark = getCachedView(ViewIds.tv_coupon_name) as TextView?
            ruleRemark?.text = activity.activityName.toString()
            //活动内容
            val ruleDetail = getCachedView(ViewIds.tv_coupon_rule) as TextView?
            ruleDetail?.text = activity.activityRule.toString()

            //使用期限
            val usePeriod = getCachedView(ViewIds.tv_use_period) as TextView?
            usePeriod?.text = "活动时间：${activity.activityStartTime}"
            //优惠券宽高
            val width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(),40f)
            // Keeps a 503:135 width-to-height ratio with integer division. If dp2px turns 40 dp
            // into 120 px on a 1080 px screen, width is 960 and height is 960 × 135 / 503 = 257.
            val height = width * 135 / 503
            val params = RelativeLayout.LayoutParams(width, height)
            val ivTicket = getCachedView(ViewIds.iv_promotion_ticket) as CustomImageView?
            ivTicket?.setImageResource(DrawableIds.bg_promotion_ticket)
            ivTicket?.layoutParams = params
            //是否领取
            when (couponBean!!.isReceive) {
                //未领取
                0->{
                    // isReceive 0: tapping the receive text calls receiveCoupon, but only when
                    // BtnClickUtil.isFastClick returns true for the tapped view.
                    val tvCoupon = getCachedView(ViewIds.tv_receive_coupon) as TextView?
                         tvCoupon?.setOnClickListener {
                            if (BtnClickUtil.isFastClick(getContext(),it)){
                                receiveCoupon()
                            }
                        }
                    //使用期限
                    val usePeriod = getCachedView(ViewIds.tv_use_period) as TextView?
                    usePeriod?.text = "活动时间：${activity.activityStartTime}-${activity.activityEndTime}"
                    // This branch and the used branch replace the start-only text set above with
                    // the start–end range. The unused branch hides the row instead.
                    usePeriod?.visibility = View.VISIBLE
                    //领取优惠券
                     tvCoupon?.visibility = View.VISIBLE
                    //倒计时
                    val llCouponView = getCachedView(ViewIds.ll_countdown) as LinearLayout?
                    llCouponView?.visibility = View.GONE
                    val tvReceiveCoupon = getCachedView(ViewIds.tv_countdown_tip) as TextView?
                    tvReceiveCoupon?.visibility = View.GONE
                    //已领取_优惠券标记
                    val couponSign = getCachedView(ViewIds.iv_received_sign) as CustomImageView?
                    couponSign?.visibility = View.GONE
                }
                else->{
                    //领取优惠券
                    val tvCoupon = getCachedView(ViewIds.tv_receive_coupon) as TextView?
                    tvCoupon?.visibility = View.GONE
                    //是否使用
                    when (couponBean!!.isUse) {
                        //未使用
                        0->{
                            // isReceive non-zero and isUse 0 is the only branch that shows the
                            // countdown row and starts ticking. onAttachedToWindow detects this
                            // state through the row's visibility.
                            val llCouponView = getCachedView(ViewIds.ll_countdown) as LinearLayout?
                            llCouponView?.visibility = View.VISIBLE
                            val tvReceiveCoupon = getCachedView(ViewIds.tv_countdown_tip) as TextView?
                            tvReceiveCoupon?.visibility = View.VISIBLE
                            //更新倒数时间
                            updateCountdown()
                            // Posts without removeMessages because bindData removed pending ticks
                            // on entry.
                            mTimeHandler.sendEmptyMessageDelayed(1, 1000)
                            //已领取_优惠券标记
                            val couponSign = getCachedView(ViewIds.iv_received_sign) as CustomImageView?
                            couponSign?.visibility = View.GONE
                            //使用期限
                            val usePeriod = getCachedView(ViewIds.tv_use_period) as TextView?
                            usePeriod?.visibility = View.GONE
                        }
                        else->{
                            // Any other isUse value shows the coupon as used with the received
                            // sign, and no tick is started.
                            val tvReceiveCoupon = getCachedView(ViewIds.tv_countdown_tip) as TextView?
                            tvReceiveCoupon?.visibility = View.GONE
                            //倒计时
                            val llCouponView = getCachedView(ViewIds.ll_countdown) as LinearLayout?
                            llCouponView?.visibility = View.GONE
                            //已领取_优惠券标记
                            val couponSign = getCachedView(ViewIds.iv_received_sign) as CustomImageView?
                            couponSign?.visibility = View.VISIBLE
                            //使用期限
                            val usePeriod = getCachedView(ViewIds.tv_use_period) as TextView?
                            usePeriod?.text = "活动时间：${activity.activityStartTime}-${activity.activityEndTime}"
                            usePeriod?.visibility = View.VISIBLE
                        }
                    }
                }
            }

        }
    }

    fun clearCache() {
        // After clearing, the next getCachedView call for each id searches the hierarchy again.
        viewCache.clear()
    }

    // 缓存 findViewById 的结果，找不到时不缓存
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Searches this view and its inflated children. A miss returns null and is not stored,
            // so it is retried on every call.
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
