/*
 * Shows a centered list of coupons and red packets and requests to receive each of them as soon as
 * a list is supplied. initViews sets up the LRecyclerView with a CouponsAdapter in dialog style,
 * wrapped by an LRecyclerViewAdapter. setCouponList fills that adapter, sizes the list, then calls
 * RedPacketReceiver once per item according to its type. The confirm button only notifies
 * OnConfirmListener, and closing is left to the listener or to an outside tap.
 */
package qmyx.dialog.coupon

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.banner.adapter.coupons.CouponsAdapter
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import app.invite.BaseDialog
import qmyx.callback.FinishSuccessCallback
import qmyx.callback.RedPacketReceiver

/**
 * The dialog is centered, full width and content height, and it can be cancelled by tapping
 * outside.
 */
class CouponDialog(context: Context?, private val callback: OnConfirmListener) : BaseDialog(context) {
    override fun isCanceledOnTouchOutsideEnabled(): Boolean = true

    override fun getGravity(): Int = Gravity.CENTER

    override fun getLayoutRes(): Int = R.layout.dialog_coupons

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    private var couponsAdapter: CouponsAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null

    /**
     * 优惠券列表
     */
    private var coupons: List<MarketModuleLisBean>? = ArrayList<MarketModuleLisBean>()

    /**
     * Resets the stored list to empty; the adapter is filled only by setCouponList.
     */
    override fun initData() {
        coupons = ArrayList()
    }

    override fun bindListeners() {
        wrapperAdapter?.setOnItemClickListener { view, position -> }
        findViewById<TextView>(R.id.confirm)?.setOnClickListener { callback.onConfirm() }
    }

    override fun initViews() {
        // Pull refresh and load more are both off, and setNoMore marks the list as complete, so it
        // shows exactly what setCouponList supplies.
        findViewById<LRecyclerView>(R.id.recyclerview)?.setPullRefreshEnabled(false)
        val linearLayoutManager: LinearLayoutManager = CustomLinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<LRecyclerView>(R.id.recyclerview)?.setLayoutManager(linearLayoutManager)

        couponsAdapter = CouponsAdapter(context)
        couponsAdapter?.setDialogStyle(true)
        wrapperAdapter = LRecyclerViewAdapter(couponsAdapter)

        findViewById<LRecyclerView>(R.id.recyclerview)?.setAdapter(wrapperAdapter)
        findViewById<LRecyclerView>(R.id.recyclerview)?.setNoMore(true)
        findViewById<LRecyclerView>(R.id.recyclerview)?.setLoadMoreEnabled(false)

        // An empty 20 by 30 dp LinearLayout is added as a footer, leaving blank space after the
        // last item.
        val footer = LinearLayout(context)
        footer.layoutParams = LinearLayout.LayoutParams(
            ScreenUtil.dp2px(context, 20f),
            ScreenUtil.dp2px(context, 30f)
        )
        wrapperAdapter?.addFooterView(footer)
    }


    /**
     * Needs initViews to have run first. Otherwise couponsAdapter is null and the list update is
     * skipped, while the receive requests still go out.
     */
    fun setCouponList(messageBeans: List<MarketModuleLisBean>) {
        this.coupons = messageBeans
        val params: FrameLayout.LayoutParams
        // More than three items caps the list at 367 dp so it scrolls inside the dialog; three or
        // fewer wrap their content. For example, 5 items give 367 dp, and 3 items wrap.
        if (messageBeans.size > 3) {
            params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(context, 367f)
            )
        } else {
            params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // This lookup is not null-safe and throws if the layout lacks recyclerview.
        findViewById<LRecyclerView>(R.id.recyclerview).setLayoutParams(params)
        couponsAdapter?.replaceAll(messageBeans)
        // Each call sends one receive request per item. Types other than 1 and 2 are displayed but
        // not received.
        for (i in 0 until coupons!!.size) {
            val coupon = coupons!![i]
            // 1 优惠券，2 红包
            when (coupon.marketingType) {
                1 -> {
                    receiveCoupon(coupon)
                }
                2 -> {
                    receiveRedPacket(coupon)
                }
            }
        }
    }

    // 领取优惠券
    private fun receiveCoupon(coupon: MarketModuleLisBean) {
        // context!! throws if the dialog was built with a null context.
        RedPacketReceiver.receiveCoupon(
            context!!,
            coupon.couponVo.id.toString(),
            false,
            ReceiveCouponCallback()
        )
    }

    // 领取红包
    private fun receiveRedPacket(coupon: MarketModuleLisBean) {
        // Sends the red packet config id and its totalMoney, both as strings, with the same false
        // flag as the coupon request.
        RedPacketReceiver.receiveRedPacket(
            context!!,
            coupon.redPacketConfigVO.id.toString(),
            coupon.redPacketConfigVO.totalMoney.toString(),
            false,
            RedPacketCallback()
        )
    }

    class RedPacketCallback: FinishSuccessCallback {
        override fun onSuccess() {

        }

        override fun finish() {
        }
    }

    class ReceiveCouponCallback: FinishSuccessCallback {
        override fun onSuccess() {

        }

        override fun finish() {
        }
    }

    /**
     * Invoked on every tap of confirm. The dialog stays open unless the listener dismisses it.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }
}
