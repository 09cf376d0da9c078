/*
 * Renders a coupon banner inside a LinearLayout in one of two layouts: a gift-pack strip of
 * several coupon items, or a single coupon card. The constructors inflate the content layout once.
 * setCouponBean then picks a layout from the bean's flags, sizes the container and background from
 * the screen width, and fills the text views. Child views are looked up through findCachedView,
 * which keeps each view it finds in viewCache. In the gift-pack layout, setCouponBean stores
 * itemHeight before addCouponItem reads it to size each item.
 */
package com.evsazo.lwblibrary.banner.coupons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.bean.banner.coupons.CouponDenominationListBean
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.listview.CustomHorizontalScrollView

/**
 * 横向滚动优惠券
 */
class CouponDialogView1: LinearLayout {
    /**
     * Maps a view id to the view found for it; entries stay until clearViewCache is called, so the
     * cache is tied to the content inflated in initView.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Stored by initView; the gift-pack branch passes it to ScreenUtil, while other code calls
     * getContext().
     */
    private var context: Context? = null
    private var marketBean: MarketModuleLisBean? = null
    /**
     * Set only by the gift-pack branch of setCouponBean and read by addCouponItem, so it must be
     * assigned before any item is added.
     */
    private var itemHeight = 0

    /**
     * Every constructor inflates the content through initView, so child views exist before
     * setCouponBean runs.
     */
    constructor(context: Context?): super(context) {
        initView(context)
    }
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        initView(context)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):
            super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    /**
     * Empties the id-to-view map; the next lookups go back to findViewById.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The bean is stored first, so it is kept even when the method returns early below.
     */
    fun setCouponBean(bean: MarketModuleLisBean) {
        marketBean = bean
        if (bean.couponVo == null) {
            return
        }
        val listBeans = bean.couponVo!!.couponDenominationList
        // A null or empty denomination list leaves every view unchanged.
        if (listBeans != null && listBeans.isNotEmpty() && listBeans.size > 0) {
            var view = findCachedView(ResourceIds.ViewIds.couponName)
            if (view != null) {
                (view as TextView).text = "${bean.couponVo!!.name}"
            }
            view = findCachedView(ResourceIds.ViewIds.couponRemark)
            if (view != null) {
                (view as TextView).text = "${bean.couponVo!!.remark}"
            }
            // The gift-pack layout is chosen only when there are two or more denominations,
            // receiveType is 1 and isReceive is 1; any other case, including a null flag, uses the
            // single-card layout.
            var isTyan = false
            if (listBeans.size > 1 && bean.couponVo!!.receiveType != null) {
                if (bean.couponVo!!.receiveType == 1) {
                    isTyan = if (bean.isReceive != null) bean.isReceive == 1 else false
                }
            }
            //渲染弹窗
            if (isTyan) {
                var lp: LayoutParams
                // Example: a 750 px screen gives 750*265/375 = 530 px width, and itemHeight =
                // 530*126/398 = 167 px after integer division.
                val screenWidth = ScreenUtil.getScreenWidth(context) * 265 / 375
                itemHeight = screenWidth * 126 / 398
                val tvPrice = findCachedView(ResourceIds.ViewIds.couponPrice) as TextView?
                tvPrice?.text = MoneyUtil.moneyPrice(bean.totalIssueMoney)
                // Items added by an earlier call are removed, then one item per denomination is
                // appended to couponList.
                (findCachedView(ResourceIds.ViewIds.couponList) as LinearLayout?)?.removeAllViews()
                // Only the last denomination gets isEnd = true, which selects the end background
                // in addCouponItem.
                for (i in listBeans.indices) {
                    val b = listBeans[i]
                    addCouponItem(b, i == (listBeans.size - 1))
                }
                lp = LayoutParams(screenWidth, itemHeight)
                var screenNam = findCachedView(ResourceIds.ViewIds.couponContainer) as RelativeLayout?
                screenNam?.layoutParams = lp

                val lr = RelativeLayout.LayoutParams(screenWidth, itemHeight)
                var tvBg = findCachedView(ResourceIds.ViewIds.couponBg) as CustomImageView?
                tvBg?.setImageResource(ResourceIds.DrawableIds.couponGiftBg)
                tvBg = findCachedView(ResourceIds.ViewIds.couponBg) as CustomImageView?
                tvBg?.layoutParams = lr

                val tvDesc1 = findCachedView(ResourceIds.ViewIds.couponDesc) as TextView?
                tvDesc1?.text = "大礼包(${bean.totalAmount}张劵)"

                // When there is no start time or isUse is not 1, a countdown is shown: a 90 000 ms
                // gap between expireTime and server time is passed as 90 seconds.
                if (bean.couponVo!!.startTime == null || bean.isUse == null || bean.isUse != 1) {
                    val tvDate1 = findCachedView(ResourceIds.ViewIds.couponDate) as TextView?
                    tvDate1?.text = "距过期：" + DateUtils.getHMSTime(
                        (bean.expireTime - DateUtils.getServiceSystemTime()) / 1000
                    )
                } else {
                    val tvDate1 = findCachedView(ResourceIds.ViewIds.couponDate) as TextView?
                    val startTime: Long = bean.couponVo!!.startTime.toLong()
                    val endTime: Long = bean.couponVo!!.endTime.toLong()
                    tvDate1?.text = "使用期限：" + DateUtils.getTimeYMD(startTime) + "-" +
                            DateUtils.getTimeYMD(endTime)
                }
            } else {
                // The cast has no null check, so this layout needs a couponScroll view.
                val tvHsv = findCachedView(ResourceIds.ViewIds.couponScroll) as CustomHorizontalScrollView
                tvHsv.setScroll(false)

                // Only the first denomination is shown in this layout; any others are ignored.
                val couponDenominationListBean = listBeans[0]
                val tvPrice = findCachedView(ResourceIds.ViewIds.couponPrice) as TextView?
                tvPrice?.text = MoneyUtil.moneyPrice(couponDenominationListBean.issueMoney)
                // Example: at 1080 px wide and density 3, 100 dp is 300 px, so the width is 780
                // and the height is 780*84/270 = 242.
                val screenWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 100f)
                val itemHeight = screenWidth * 84 / 270//手动设置图片高度
                var lp: LayoutParams = LayoutParams(screenWidth, itemHeight)
                var screenNam = findCachedView(ResourceIds.ViewIds.couponContainer) as RelativeLayout?
                screenNam?.layoutParams = lp

                var lr: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(screenWidth, itemHeight)
                var tvBg = findCachedView(ResourceIds.ViewIds.couponBg)
                tvBg?.layoutParams = lr
                tvBg = findCachedView(ResourceIds.ViewIds.couponBg) as CustomImageView?
                tvBg?.setImageResource(ResourceIds.DrawableIds.couponSingleBg)
                val tvDesc1 = findCachedView(ResourceIds.ViewIds.couponDate) as TextView?
                tvDesc1?.visibility = View.VISIBLE
                //使用时间
                val tvDate1 = findCachedView(ResourceIds.ViewIds.couponDate) as TextView?
                tvDate1?.text = "使用期限：" + bean.couponVo!!.activityStartTime + "-" +
                        bean.couponVo!!.activityEndTime
                //设置使用门槛
                val tvDesc = findCachedView(ResourceIds.ViewIds.couponDesc) as TextView?
                tvDesc?.text = "满" + MoneyUtil.moneyPrice(couponDenominationListBean.useThreshold) + "元可用"
            }
        }
    }

    /**
     * Inflates one coupon item, fills its price, threshold and count, sizes it from itemHeight,
     * and appends it to couponList.
     */
    private fun addCouponItem(couponItem: CouponDenominationListBean, isEnd: Boolean) {
        // With a null parent, the item's own layout params are not applied, so the sizes below are
        // set in code.
        val inflate = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.couponItem, null)
        val iv_bg = inflate.findViewById<AppCompatImageView>(ResourceIds.ViewIds.couponBg)
        val rl_bg = inflate.findViewById<RelativeLayout>(ResourceIds.ViewIds.couponBgLayout)
        val tvPrice = inflate.findViewById<TextView>(ResourceIds.ViewIds.couponPrice)
        val tvCount = inflate.findViewById<TextView>(ResourceIds.ViewIds.couponCount)
        val tvDesc = inflate.findViewById<TextView>(ResourceIds.ViewIds.couponDesc)
        val iv_li = inflate.findViewById<AppCompatImageView>(ResourceIds.ViewIds.couponIcon)

        tvPrice.text = "${MoneyUtil.moneyPrice(couponItem.issueMoney)}"
        tvDesc.text = "满" + MoneyUtil.moneyPrice(couponItem.useThreshold) + "可用"
        iv_li?.visibility = View.GONE
        tvCount?.text = "${couponItem.amount}张"
        var iconWidth = itemHeight * 80 / 84 //按高度计算图片宽度
        // Example: itemHeight 167 gives an icon width of 167*80/84 = 159 px; both the background
        // layout and the image get this size.
        var lp = RelativeLayout.LayoutParams(iconWidth, itemHeight)
        rl_bg?.layoutParams = lp
        lp = RelativeLayout.LayoutParams(iconWidth, itemHeight)
        if (isEnd) {
            iv_bg.setImageResource(ResourceIds.DrawableIds.couponItemEndBg)
        } else {
            iv_bg.setImageResource(ResourceIds.DrawableIds.couponItemBg)
        }
        iv_bg.layoutParams = lp

        // couponList is looked up on this view through the cache, not on the inflated item.
        val line = findCachedView(ResourceIds.ViewIds.couponList) as LinearLayout?
        line?.addView(inflate)
    }

    /**
     * The content is inflated without a parent and then added as a child, so its root layout
     * params come from this LinearLayout.
     */
    private fun initView(context: Context?) {
        this.context = context
        val contentView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.couponDialogContent, null)
        addView(contentView)
    }

    /**
     * Only found views are stored, so a missing id is looked up again on every call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: run {
            findViewById<View>(id)?.apply {
                viewCache[id] = this // 第一次查找后缓存结果
            }
        }
    }
}
