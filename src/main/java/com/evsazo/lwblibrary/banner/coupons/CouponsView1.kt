/*
 * Renders a marketing module's coupon offer as a card, in one of two forms: a scrolling
 * gift-bundle layout with one tile per denomination, or a single wide coupon card whose buttons
 * and texts depend on the use and receive flags. setCouponData stores the bean and listener, then
 * calls bindCouponView, which rebuilds the card from scratch each time and finds container views
 * through a per-id cache. For a received but unused time-limited coupon it starts a one-second
 * Handler loop that rewrites three countdown fields; the loop is cancelled on rebind and on
 * detach, and resumed on reattach. Tapping the claim button asks RedPacketReceiver to claim the
 * coupon, and on success notifies the listener and marks the bean received.
 */
package com.evsazo.lwblibrary.banner.coupons

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.bean.banner.coupons.CouponDenominationListBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.listview.CustomHorizontalScrollView
import qmyx.listener.ActionListener
import qmyx.callback.FinishSuccessCallback
import qmyx.callback.RedPacketReceiver

class CouponsView1 : LinearLayout {

    private var marketModule: MarketModuleLisBean? = null
    private var couponClickListener: ActionListener? = null
    private var isDialog: Boolean = false
    private var mContext: Context? = null
    /**
     * Tile height in pixels from the most recent bundle layout; addItemView sizes every tile from
     * it, so it must be set before the tile loop runs.
     */
    private var itemHeight = 0
    /**
     * True only while the countdown loop should run; onAttachedToWindow reads it to restart the
     * loop after the view is reattached.
     */
    private var countdownActive = false

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    /**
     * Runs after the property initializers, so viewCache and handler already exist when any
     * constructor reaches here. Inflating with a null root drops the layout_ attributes of the XML
     * root, so addView gives it default LinearLayout params.
     */
    private fun initView(context: Context?){
        mContext=context
        val view = LayoutInflater.from(context).inflate(R.layout.lwb_layout_coupons_view, null)
        addView(view)
    }

    fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * Maps a view id to the first view findViewById returned for it; entries persist until
     * clearViewCache.
     */
    val viewCache = mutableMapOf<Int, View>()
    fun findCachedView(idRes: Int): View? {
        return viewCache.getOrPut(idRes) {
            // A failed lookup returns null straight out of findCachedView without caching
            // anything, so a later call searches the tree again.
            this.findViewById<View>(idRes) ?: return null
        }
    }

    /**
     * Replaces any previous data and rebinds immediately; nothing is drawn until this is called.
     */
    fun setCouponData(
        marketModuleLisBean: MarketModuleLisBean,
        isDialog: Boolean,
        onCouponClickListener: ActionListener
    ){
        marketModule = marketModuleLisBean
        this.isDialog = isDialog
        couponClickListener = onCouponClickListener
        bindCouponView()
    }

    /**
     * 绑定优惠券数据
     */
    private fun bindCouponView(){
        // Cancels a countdown left by an earlier binding before deciding afresh whether this one
        // needs it.
        handler.removeMessages(1)
        countdownActive = false
        // With no module the card keeps whatever it showed before, but any running countdown is
        // already stopped.
        val marketModuleLisBean = marketModule ?: return
        val couponVo = marketModuleLisBean.couponVo
        if (null != couponVo) {
            // Emptying the container first means repeated binds show one card instead of stacking
            // them.
            val couponItemLy = findCachedView(R.id.couponItemLy) as LinearLayout?
            couponItemLy?.removeAllViews()

            val couponItems = couponVo.couponDenominationList
            LogUtil.getInstance().d("==couponItems:"+couponItems?.size)
            // An empty or missing denomination list leaves the container cleared and shows
            // nothing.
            if (null != couponItems && couponItems.isNotEmpty() && couponItems.size > 0) {
                //获取大礼包样式
                val LayoutCouponItemView1 = LayoutInflater.from(mContext).inflate(R.layout.lwb_layout_coupon_item1, null)

                val name_coupon = LayoutCouponItemView1.findViewById<TextView>(R.id.name_coupon)
                val time_coupon = LayoutCouponItemView1.findViewById<TextView>(R.id.time_coupon)
                val price_coupon = LayoutCouponItemView1.findViewById<TextView>(R.id.price_coupon)
                val ly_top_background = LayoutCouponItemView1.findViewById<RelativeLayout>(R.id.ly_top_background)
                val bg_coupon = LayoutCouponItemView1.findViewById<AppCompatImageView>(R.id.bg_coupon)
                // 优惠券使用图标
                val coupon_img_ly = LayoutCouponItemView1.findViewById<RelativeLayout>(R.id.coupon_img_ly)
                val coupon_status_img = LayoutCouponItemView1.findViewById<AppCompatImageView>(R.id.coupon_status_img)
                val amount_coupon = LayoutCouponItemView1.findViewById<TextView>(R.id.amount_coupon)
                val indate_coupon = LayoutCouponItemView1.findViewById<TextView>(R.id.indate_coupon)
                // 优惠券立即使用 ,赶紧领取
                val click_coupon = LayoutCouponItemView1.findViewById<TextView>(R.id.click_coupon)
                //运营活动
                val click_coupon_ly = LayoutCouponItemView1.findViewById<LinearLayout>(R.id.click_coupon_ly)
                val tv_hint_coupon = LayoutCouponItemView1.findViewById<TextView>(R.id.tv_hint_coupon)

                couponItemLy?.addView(LayoutCouponItemView1)

                name_coupon?.text = couponVo.name.toString()
                if (null != couponVo.remark) {
                    time_coupon?.text = couponVo.remark.toString()
                }
                LogUtil.getInstance().d("==couponItems1:"+couponVo.receiveType.toString()+" "+marketModuleLisBean.isReceive)
                //大礼包多张
                if (couponItems.size > 1 && couponVo.receiveType != null && couponVo.receiveType == 1 && marketModuleLisBean.isReceive != null && marketModuleLisBean.isReceive == 1) {
                    // Card width is 270/375 of the screen and height keeps a 405:135 ratio; on a
                    // 1080 px screen width = 1080*270/375 = 777 and height = 777*135/405 = 259.
                    val width = ScreenUtil.getScreenWidth(mContext) * 270 / 375
                    val height = width * 135 / 405
                    // Stored before the tile loop because addItemView reads it to size each tile.
                    itemHeight = height
                    val ly_top_backgroundParam =
                        LinearLayout.LayoutParams(width, height)
                    ly_top_background?.layoutParams = ly_top_backgroundParam
                    price_coupon?.text = MoneyUtil.moneyPrice(
                        marketModuleLisBean.totalIssueMoney
                    )

                    LogUtil.getInstance().d("==couponItems1:"+couponVo.receiveType)
                    // Passes true only for the last denomination, so that tile alone gets the
                    // right-edge background.
                    for (i in couponItems.indices) {
                        addItemView(couponItems[i], i == couponItems.size - 1)
                    }

                    val bgParam = RelativeLayout.LayoutParams(width, height)
                    bg_coupon?.setImageResource(R.mipmap.lw_bg_coupon_s)
                    bg_coupon?.layoutParams = bgParam
                    coupon_img_ly?.visibility = View.GONE
                    coupon_status_img?.visibility = View.GONE
                    amount_coupon?.text = "大礼包(" + marketModuleLisBean.totalAmount + "张券)"

                    // A date range appears only when startTime is present and the module is marked
                    // used; otherwise the remaining time is shown.
                    if (null != couponVo.startTime && null != marketModuleLisBean.isUse && marketModuleLisBean.isUse == 1) {
                        indate_coupon?.text = "使用期限：" + DateUtils.getTimeYMD(couponVo.startTime!!
                                .toLong()
                        ) + "-" + DateUtils.getTimeYMD(couponVo.endTime!!.toLong())
                    } else {
                        // Remaining seconds are expireTime minus server time, divided by 1000.
                        // This text is set once here and is not refreshed by the countdown loop.
                        indate_coupon?.text = "距过期：" + DateUtils.getHMSTime(
                            (marketModuleLisBean.expireTime - DateUtils.getServiceSystemTime()) / 1000
                        )
                    }
                    //判断是否需要滚动
                    val idScrollViewContain = findCachedView(R.id.idScrollViewContain) as CustomHorizontalScrollView?
                    idScrollViewContain?.setScroll(true)

                } else {

                    val idScrollViewContain = findCachedView(R.id.idScrollViewContain) as CustomHorizontalScrollView?
                    idScrollViewContain?.setScroll(false)
                    // Unless receiveType is 1, price and threshold come from the first
                    // denomination; with receiveType 1 the module totals are used instead.
                    if (couponVo.receiveType == null || couponVo.receiveType != 1) {
                        val couponBean = couponItems[0]
                        price_coupon?.text = MoneyUtil.moneyPrice(couponBean.issueMoney)
                        amount_coupon?.text = "满" + MoneyUtil.moneyPrice(couponBean.useThreshold) + "元可用"
                    } else {
                        price_coupon?.text = MoneyUtil.moneyPrice(marketModuleLisBean.totalIssueMoney)
                        amount_coupon?.text = "满" + MoneyUtil.moneyPrice(marketModuleLisBean.totalAmount) + "元可用"
                    }

                    //  赶紧领取  已领完   其他
                    val width =
                        ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, (20 * 2).toFloat())
                    // Card spans the screen minus 20 dp on each side, with a 335:90 ratio; on a
                    // 1080 px screen at density 3, width = 1080 - 120 = 960 and height =
                    // 960*90/335 = 257.
                    val height = width * 90 / 335
                    val ly_top_backgroundParam =
                        LinearLayout.LayoutParams(width, height)
                    ly_top_background?.layoutParams = ly_top_backgroundParam

                    val bgParam = RelativeLayout.LayoutParams(width, height)
                    bg_coupon?.layoutParams = bgParam
                    bg_coupon?.setImageResource(R.mipmap.lw_bg_coupon_order)

                    //优惠券使用
                    if (null != marketModuleLisBean.isUse && marketModuleLisBean.isUse == 1) {
                        // A used module shows the status image and the activity period, and hides
                        // every action control.
                        coupon_status_img?.visibility = View.VISIBLE
                        //使用
                        click_coupon_ly?.visibility = View.GONE
                        click_coupon?.visibility = View.GONE
                        tv_hint_coupon?.visibility = View.GONE
                        //使用期限
                        indate_coupon?.visibility = View.VISIBLE
                        indate_coupon?.text = "使用期限：" + marketModuleLisBean.couponVo.activityStartTime + "-" + marketModuleLisBean.couponVo.activityEndTime

                    } else {
                        coupon_status_img?.visibility = View.GONE
                        //可领取或已领
                        if (null != marketModuleLisBean.isReceive && marketModuleLisBean.isReceive == 1) {
                            // When received, only receiveType 2 changes visibilities; other
                            // receive types keep the visibilities the item layout was inflated
                            // with.
                            if (couponVo.receiveType != null && couponVo.receiveType == 2) {
                                //判断限时领活动是否已使用
                                val couponItemBean = couponItems[0]
                                // Here the used flag comes from the first denomination, not from
                                // the module.
                                if (null != couponItemBean.isUse && couponItemBean.isUse == 1) {
                                    //可领取，已领并使用
                                    coupon_status_img?.visibility = View.VISIBLE
                                    click_coupon?.visibility = View.GONE
                                    click_coupon_ly?.visibility = View.GONE
                                    tv_hint_coupon?.visibility = View.GONE
                                    //使用期限
                                    indate_coupon?.visibility = View.VISIBLE
                                    indate_coupon?.text = "使用期限：" + marketModuleLisBean.couponVo.activityStartTime + "-" + marketModuleLisBean.couponVo.activityEndTime
                                } else {
                                    //可领取，已领（未使用）
                                    updateCountdown()
                                    // Fields are filled once right away, then the flag is set and
                                    // the first tick is posted for one second later.
                                    countdownActive = true
                                    handler.sendEmptyMessageDelayed(1, 1000)
                                    coupon_status_img?.visibility = View.GONE
                                    indate_coupon?.visibility = View.GONE
                                    click_coupon?.visibility = View.GONE
                                    click_coupon_ly?.visibility = View.VISIBLE
                                    tv_hint_coupon?.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            //可领取，未领
                            tv_hint_coupon?.visibility = View.GONE
                            click_coupon_ly?.visibility = View.GONE
                            click_coupon?.visibility = View.VISIBLE
                            // The claim is sent only when BtnClickUtil.isFastClick returns true
                            // for this view.
                            click_coupon?.setOnClickListener { v: View? ->

                                if (BtnClickUtil.isFastClick(context, v)) {
                                    receiveCoupon()
                                }
                            }
                            indate_coupon?.text = "使用期限：" + marketModuleLisBean.couponVo.activityStartTime + "-" + marketModuleLisBean.couponVo.activityEndTime
                            indate_coupon?.visibility = View.VISIBLE
                        }
                    }
                }


            }
        }
    }

    /**
     * Built with the current thread's Looper, which is the thread that constructs the view.
     * Message 1 is the only one handled.
     */
    private val handler: Handler =  object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                1->{
                    // Each tick reposts itself through onCountdownTick, so the loop runs until
                    // message 1 is removed.
                    onCountdownTick(msg.what)
                }
            }
        }
    }

    /**
     * Removing before posting keeps a single tick chain even if a message is still queued.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (countdownActive) {
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    /**
     * Stops the ticks while detached; countdownActive stays set so that reattaching resumes them.
     */
    override fun onDetachedFromWindow() {
        handler.removeMessages(1)
        super.onDetachedFromWindow()
    }

    /**
     * Inflates one bundle tile showing the denomination's price, threshold, count and used mark,
     * and appends it to the container after the main card.
     */
    private fun addItemView(couponItemBean: CouponDenominationListBean,isEnd: Boolean) {
        val utils = LayoutInflater.from(context)
        val LayoutMarketView = utils.inflate(R.layout.lwb_layout_coupons_item1, null)

        val coupon_item_img = LayoutMarketView.findViewById<AppCompatImageView>(R.id.bg_coupon)
        val coupon_item_ly = LayoutMarketView.findViewById<RelativeLayout>(R.id.coupon_item_ly)
        val price_coupon = LayoutMarketView.findViewById<TextView>(R.id.price_coupon)
        val coupon_count = LayoutMarketView.findViewById<TextView>(R.id.coupon_count)
        val amount_coupon = LayoutMarketView.findViewById<TextView>(R.id.amount_coupon)
        // 优惠券使用图标
        val coupon_img_ly = LayoutMarketView.findViewById<AppCompatImageView>(R.id.coupon_status_img)

        price_coupon?.text = MoneyUtil.moneyPrice(couponItemBean.issueMoney).toString()
        amount_coupon?.text = "满"+
                MoneyUtil.moneyPrice(couponItemBean.useThreshold) + "可用"
        //具有使用标识
        if (null != couponItemBean.isUse && couponItemBean.isUse == 1) {
            coupon_img_ly?.visibility = View.VISIBLE
        }else{
            coupon_img_ly?.visibility = View.GONE
        }

        coupon_count?.text = couponItemBean.amount.toString() + "张"

        // Tile width is itemHeight*100/90; with itemHeight 259 that gives 287 px for every tile.
        val item_width  = itemHeight * 100 / 90
        val layoutParams = RelativeLayout.LayoutParams(
            item_width + ScreenUtil.dp2px(mContext, 0f),
            itemHeight
        )
        coupon_item_ly?.layoutParams = layoutParams

        val bgParams = RelativeLayout.LayoutParams(
            item_width + ScreenUtil.dp2px(mContext, 0f),
            itemHeight
        )
        // The last tile gets the right-edge background; all others get the left variant.
        if (isEnd) {
            coupon_item_img?.setImageResource(R.mipmap.lw_bg_coupon_item_r)
        } else {
            coupon_item_img?.setImageResource(R.mipmap.lw_bg_coupon_item_l)
        }

        coupon_item_img!!.layoutParams = bgParams

        // Appends to the same container bindCouponView cleared, so tiles follow the card in list
        // order.
        val couponItemLy = findCachedView(R.id.couponItemLy) as LinearLayout?
        couponItemLy?.addView(LayoutMarketView)
    }

    /**
     * 领取优惠券
     */
    private fun receiveCoupon() {
        // Sends the module's coupon id with true as the third argument. The empty finish callback
        // does nothing; all follow-up happens in onSuccess.
        RedPacketReceiver.receiveCoupon(mContext!!, marketModule!!.couponVo.id.toString(), true,object : FinishSuccessCallback{
            override fun finish() {
            }

            override fun onSuccess() {
                if (couponClickListener != null) {
                    couponClickListener!!.onAction()
                }
                // Only the bean is marked received here; the view is not rebound, so its buttons
                // stay as they were until setCouponData runs again.
                marketModule!!.isReceive=1
            }
        })
    }

    /**
     * Refreshes the fields, then schedules the next tick one second later.
     */
    private fun onCountdownTick(what: Int) {
        updateCountdown()
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    /**
     * Expects getHMSTime to give at least three colon-separated parts, written in order into
     * h_count, h2_count and h3_count.
     */
    private fun updateCountdown() {
        val time =
            DateUtils.getHMSTime((marketModule!!.expireTime - DateUtils.getServiceSystemTime()) / 1000)
        val h1 = time!!.split(":".toRegex()).toTypedArray()
        val hCountView = findCachedView(R.id.h_count) as TextView?
        hCountView?.text = h1[0]
        val h2CountView = findCachedView(R.id.h2_count) as TextView?
        h2CountView?.text = h1[1]
        val h3CountView = findCachedView(R.id.h3_count) as TextView?
        h3CountView?.text = h1[2]
        LogUtil.getInstance().d("==h:" + h1[0] + " h2:" + h1[1] + " h3:" + h1[2])
    }
}
