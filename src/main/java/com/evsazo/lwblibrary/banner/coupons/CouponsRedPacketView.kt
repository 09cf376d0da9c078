/*
 * Shows one red-packet coupon from a MarketModuleLisBean in an inflated layout and picks one of
 * three looks: not yet received, received and unused with a live countdown, or used. setData
 * stores the bean and listener and calls refreshContent, which fills text, sizes the background
 * and sets visibility by isReceive and isUse. The countdown runs on a Handler that reposts message
 * 1 every second; attach restarts it and detach stops it. Tapping the receive button calls
 * RedPacketReceiver, and on success the listener is told and the bean is marked received.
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
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.ResourceIds.DrawableIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import qmyx.listener.ActionListener
import qmyx.callback.FinishSuccessCallback
import qmyx.callback.RedPacketReceiver

class CouponsRedPacketView : LinearLayout {

    /**
     * Only views that findViewById actually found are stored, so a missing id is searched again on
     * every call.
     */
    val viewCache = mutableMapOf<Int, View>()

    private var context: Context? = null

    private var moduleBean: MarketModuleLisBean? = null
    private var isDialog: Boolean = false
    private var onCouponClickListener: ActionListener? = null

    /**
     * The no-argument Handler uses the Looper of the thread that builds the view, so ticks run
     * there; message 1 is the only message it acts on.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                onTimerTick(msg.what)
            }
        }
    }

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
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
     * Remaining time is in milliseconds and is turned into seconds; getHMSTime's result must split
     * on ":" into at least three parts, or the index for seconds fails. Needs a non-null
     * moduleBean.
     */
    private fun updateCountdown() {
        val time = moduleBean!!.expireTime - DateUtils.getServiceSystemTime()

        val hmsTime = DateUtils.getHMSTime(time / 1000)
        val split = hmsTime.split(":")

        findCachedViewById<TextView>(ViewIds.tv_countdown_hour)?.text = split[0]
        findCachedViewById<TextView>(ViewIds.tv_countdown_minute)?.text = split[1]
        findCachedViewById<TextView>(ViewIds.tv_countdown_second)?.text = split[2]
    }

    private fun refreshContent() {
        // Any pending tick is dropped first so that calling setData again does not leave two tick
        // chains running.
        handler.removeMessages(1)
        val redPacketConfigVO = moduleBean?.redPacketConfigVO ?: return

        findCachedViewById<TextView>(ViewIds.tv_red_packet_money)?.text = MoneyUtil.moneyPrice(redPacketConfigVO.fixedMoney)
        findCachedViewById<TextView>(ViewIds.tv_use_threshold)?.text = "满${MoneyUtil.moneyPrice(redPacketConfigVO.useThreshold)}元可用"
        findCachedViewById<TextView>(ViewIds.tv_red_packet_name)?.text = redPacketConfigVO.name.toString()
        redPacketConfigVO.remark?.let {
            findCachedViewById<TextView>(ViewIds.tv_remark)?.text = redPacketConfigVO.remark.toString()
        }

        // For example, on a 1080 px screen where 40 dp is 120 px: the width is 960 and the height
        // is 960 * 135 / 503 = 257 after integer division.
        val screenWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 40f)
        val height = screenWidth * (135) / 503
        var params = RelativeLayout.LayoutParams(screenWidth, height)

        findCachedViewById<CustomImageView>(ViewIds.iv_red_packet_bg)?.setImageResource(DrawableIds.bg_red_packet)
        findCachedViewById<CustomImageView>(ViewIds.iv_red_packet_bg)?.layoutParams = params

        //红包的三种状态
        //1.未领取，未使用，已使用
        val isReceiveState = moduleBean!!.isReceive
        // A value of 0 means not yet received: the receive button and the activity period show,
        // and the countdown and used stamp are hidden.
        if (isReceiveState == 0){

            findCachedViewById<TextView>(ViewIds.tv_receive)?.setOnClickListener { view -> handleClick(view) }//领取
            //有效期
            findCachedViewById<TextView>(ViewIds.tv_validity)?.text = "使用期限：" + redPacketConfigVO.activityStartTime + "-" + redPacketConfigVO.activityEndTime//有效期
            findCachedViewById<TextView>(ViewIds.tv_validity)?.visibility = View.VISIBLE

            findCachedViewById<TextView>(ViewIds.tv_receive_hint)?.visibility = View.VISIBLE
            findCachedViewById<TextView>(ViewIds.tv_receive)?.visibility = View.VISIBLE

            findCachedViewById<LinearLayout>(ViewIds.ll_countdown)?.visibility = View.GONE
            findCachedViewById<TextView>(ViewIds.tv_countdown_label)?.visibility = View.GONE
            findCachedViewById<CustomImageView>(ViewIds.iv_used_stamp)?.visibility = View.GONE
        }else{
            findCachedViewById<TextView>(ViewIds.tv_receive_hint)?.visibility = View.GONE
            findCachedViewById<TextView>(ViewIds.tv_receive)?.visibility = View.GONE

            //是否使用
            val isUse = moduleBean!!.isUse

            // A received, unused packet shows the countdown at once and then starts the one-second
            // tick chain that onTimerTick keeps going.
            if (isUse == 0){
                findCachedViewById<LinearLayout>(ViewIds.ll_countdown)?.visibility = View.VISIBLE
                findCachedViewById<TextView>(ViewIds.tv_countdown_label)?.visibility = View.VISIBLE
                updateCountdown()
                handler.sendEmptyMessageDelayed(1, 1000)

                findCachedViewById<CustomImageView>(ViewIds.iv_used_stamp)?.visibility = View.GONE
                findCachedViewById<TextView>(ViewIds.tv_validity)?.visibility = View.GONE
            }else{
                findCachedViewById<LinearLayout>(ViewIds.ll_countdown)?.visibility = View.GONE
                findCachedViewById<TextView>(ViewIds.tv_countdown_label)?.visibility = View.GONE
                findCachedViewById<TextView>(ViewIds.tv_validity)?.visibility = View.VISIBLE

                // Without startTime the validity line stays visible but keeps whatever text it had
                // before; endTime is read only inside this check.
                if (redPacketConfigVO.startTime != null) {
                    findCachedViewById<TextView>(ViewIds.tv_validity)
                        ?.text = "使用期限：" + DateUtils.getTimeYMD(redPacketConfigVO.startTime.toLong()) + "-" + DateUtils.getTimeYMD(redPacketConfigVO.endTime.toLong())
                }
                findCachedViewById<CustomImageView>(ViewIds.iv_used_stamp)?.visibility = View.VISIBLE
            }
        }
    }


    private fun handleClick(view: View) {
       // receiveRedPacket runs only when BtnClickUtil.isFastClick returns true for this view.
       if (BtnClickUtil.isFastClick(getContext(),view)){
           receiveRedPacket()
       }
    }

    private fun initView(context: Context?) {
        this.context = context
        // With a null parent the root's layout_ attributes are ignored, and addView gives the
        // child this LinearLayout's default params.
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_coupons_red_packet, null)
        addView(view)
    }

    /**
     * Runs every second and queues the next tick until the red packet expires.
     */
    private fun onTimerTick(what: Int) {
        updateCountdown()
        // A new tick is posted only while time remains, so the last tick shows the countdown at or
        // below zero and the chain ends.
        if (moduleBean!!.expireTime - DateUtils.getServiceSystemTime() > 0) {
            handler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val bean = moduleBean
        // The same condition as the countdown branch of refreshContent; removing message 1 first
        // keeps a second chain from starting if one is already queued.
        if (bean != null && bean.redPacketConfigVO != null && bean.isReceive != 0 && bean.isUse == 0) {
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, 1000)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the tick chain so no queued message updates this view after it leaves the window.
        handler.removeMessages(1)
        super.onDetachedFromWindow()
    }



    fun setData(moduleLisBean: MarketModuleLisBean, isDialog: Boolean, onCouponClickListener: ActionListener) {
        this.onCouponClickListener = onCouponClickListener
        moduleBean = moduleLisBean
        this.isDialog = isDialog
        refreshContent()
    }

    private fun receiveRedPacket() {
        // Both id and totalMoney are sent as strings; the stored context and moduleBean must
        // already be set, which initView and setData do.
        RedPacketReceiver.receiveRedPacket(context!!,moduleBean!!.redPacketConfigVO.id.toString(),
            moduleBean!!.redPacketConfigVO.totalMoney.toString(),true, object :
                FinishSuccessCallback {
                override fun finish() {
                }
                override fun onSuccess() {
                    onCouponClickListener?.onAction()
                    // Only the bean changes here; the view shows the received state on the next
                    // refreshContent call, for example through setData.
                    moduleBean!!.isReceive = 1
                }
            })
    }

    // Looks the view up once and keeps it in viewCache for later calls
    fun <T : View> findCachedViewById(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    /**
     * Must be called if the inflated child is replaced, or cached entries keep pointing at the old
     * views.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

}
