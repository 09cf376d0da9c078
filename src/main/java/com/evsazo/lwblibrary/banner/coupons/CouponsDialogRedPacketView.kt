/*
 * Shows a red-packet coupon card from a MarketModuleLisBean's redPacketConfigVO, with no receive
 * or countdown logic. setCouponBean writes the amount, threshold, name, remark and use period into
 * the inflated layout and sizes the ticket image from the screen width. Every view is looked up
 * through getCachedView and its viewCache.
 */
package com.evsazo.lwblibrary.banner.coupons

import android.content.Context
import android.os.Build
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
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView

class CouponsDialogRedPacketView : LinearLayout {
    /**
     * Maps resource id to child view; filled by getCachedView and emptied only by clearCache.
     */
    val viewCache = mutableMapOf<Int,View>()
    private var context: Context? = null
    private var couponBean: MarketModuleLisBean? = null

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
        // Inflated without a parent, so the layout root's own layout params are dropped before the
        // tree is added as a child.
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_coupons_dialog_red_packet , null)
        addView(view)
    }

    fun setCouponBean(moduleLisBean: MarketModuleLisBean) {
        this.couponBean = moduleLisBean
        val redPacketConfig = moduleLisBean.redPacketConfigVO
        // When redPacketConfigVO is null the whole update is skipped, so texts from a previous
        // call remain.
        redPacketConfig?.let { config ->
            val couponAmount = getCachedView(ViewIds.tv_coupon_amount) as TextView?
            couponAmount?.text = MoneyUtil.moneyPrice(config.fixedMoney)
            // Threshold, name and remark are each written only when non-null. A null field leaves
            // that view's current text, e.g. a previous bean's name.
            if (config.useThreshold != null)
                getCachedView(ViewIds.tv_full_price)?.let {
                    (it as TextView).text = "满${MoneyUtil.moneyPrice(config.useThreshold)}元可用"
                }
            if(config.name!=null){
                getCachedView(ViewIds.tv_coupon_name)?.let {
                    (it as TextView).text = config.name!!.toString()
                }
            }
            if(config.remark!=null){
                getCachedView(ViewIds.tv_coupon_rule)?.let {
                    (it as TextView).text = config.remark!!.toString()
                }
            }
            // Screen width minus 100 dp, with height at a 405:126 ratio using integer division. If
            // dp2px turns 100 dp into 300 px on a 1080 px screen, width is 780 and height is 780 ×
            // 126 / 405 = 242.
            val width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(),100f)
            val height = width * 126 / 405
            val params = RelativeLayout.LayoutParams(width, height)
            val ivTicket = getCachedView(ViewIds.iv_red_packet_ticket) as CustomImageView?
            ivTicket?.setImageResource(DrawableIds.bg_red_packet_ticket)
            ivTicket?.layoutParams = params

            // Made visible whenever config exists. A null start or end time is interpolated by the
            // string template as the text "null".
            getCachedView(ViewIds.tv_use_period)?.let {
                (it as TextView).text = "使用期限：${config.activityStartTime}-${config.activityEndTime}"
                it.visibility = View.VISIBLE
            }
        }
    }


    fun clearCache() {
        viewCache.clear()
    }

    // 缓存 findViewById 的结果，找不到时不缓存
    fun getCachedView(id: Int): View? {
        // A miss is not stored, so findViewById runs again on each later call for that id.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
