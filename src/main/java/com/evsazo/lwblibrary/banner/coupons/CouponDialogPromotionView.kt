/*
 * Custom LinearLayout that shows a promotion in dialog style. Each constructor inflates a fixed
 * layout. setCouponBean fills texts from the bean's promotionActivityResponse: the first
 * full-reduction tier, activity name, rule and start-end time. It also sizes a background image to
 * screen width minus 100dp at a 405:126 ratio. Child views are looked up once through
 * findCachedView and kept in an id-keyed map until clearViewCache.
 */
package com.evsazo.lwblibrary.banner.coupons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds.DrawableIds
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.util.LinkedHashMap

/**
 * 优惠券控件
 */
class CouponDialogPromotionView : LinearLayout {

    private var context: Context ?= null
    private var couponBean : MarketModuleLisBean ?= null
    /**
     * Maps view id to found view, and entries persist until clearViewCache.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    constructor(context: Context?) : super(context) {initView(context)}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {initView(context)}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {initView(context)}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {initView(context)}

    private fun initView(context:Context?){
        // With a null root, the inflated layout's own layout_ attributes are not applied, and
        // addView gives it default params.
        addView(LayoutInflater.from(context).inflate(LayoutIds.promotionDialogViewLayout,null))
    }

    fun setCouponBean(mallBean: MarketModuleLisBean) {
        this.couponBean = mallBean

        val promotionActivityResponse = mallBean.promotionActivityResponse

        // When there is no promotion, nothing is changed and the views keep whatever they showed
        // before.
        if (null != promotionActivityResponse) {
            val reductionMoneyTv : TextView? = findCachedView(ViewIds.reductionMoneyText)
            val fullMoneyText : TextView? = findCachedView(ViewIds.fullMoneyText)
            val timeTV : TextView? = findCachedView(ViewIds.activityNameText)
            val couponRange : TextView? = findCachedView(ViewIds.activityRuleText)
            val activityTimeText : TextView? = findCachedView(ViewIds.activityTimeText)
            // Shows only the first reduction tier, so the list must hold at least one entry or
            // indexing throws.
            val reductionBean = promotionActivityResponse.fullReductionList[0]
            reductionMoneyTv?.text = MoneyUtil.moneyPrice(reductionBean.reductionMoney)
            // Reads as "满" + formatted fullMoney + "元可用" around the threshold amount.
            fullMoneyText?.text = "满" + MoneyUtil.moneyPrice(reductionBean.fullMoney) + "元可用"
            timeTV?.text = promotionActivityResponse.activityName.toString()
            couponRange?.text= promotionActivityResponse.activityRule.toString()
            activityTimeText?.text = "活动时间：" + promotionActivityResponse.activityStartTime

            // Example: a 1080 px wide screen at density 3 gives w = 1080 - 300 = 780 and h = 780 *
            // 126 / 405 = 242, with integer division truncating.
            val w = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(),100f)
            val h = w * 126 / 405
            // Uses RelativeLayout params, so the background image's parent in the layout must be a
            // RelativeLayout.
            val param = RelativeLayout.LayoutParams(w,h)
            val backgroundImage : CustomImageView? = findCachedView(ViewIds.backgroundImage)
            backgroundImage?.setImageResource(DrawableIds.couponBackground)
            backgroundImage?.layoutParams = param
            // Final time text is "活动时间：" followed by start, "-" and end, and the view is then made
            // visible.
            activityTimeText?.text = "活动时间："+promotionActivityResponse.activityStartTime + "-" + promotionActivityResponse.activityEndTime
            activityTimeText?.visibility = View.VISIBLE
        }
    }

    /**
     * 清空 viewCache
     */
    fun clearViewCache() {
        // Afterwards every lookup goes back to findViewById and refills the cache.
        viewCache.clear()
    }

    /**
     * 如果 viewCache 中存在 view ，则从 viewCache 获取，否则 findViewId 进行搜索
     * @param viewId view的id
     * @return view
     */
    fun <T : View?> findCachedView(viewId: Int): T? {
        // Misses are not cached, so an id absent from the layout is searched again on each call.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        // Unchecked cast, so asking for the wrong T fails with ClassCastException where the caller
        // uses the result.
        return view as T?
    }
}
