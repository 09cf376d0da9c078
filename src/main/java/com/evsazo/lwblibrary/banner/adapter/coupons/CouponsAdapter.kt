/*
 * List adapter for MarketModuleLisBean items. It picks a view type from marketingType: 2 for red
 * packet, 3 for promotion and anything else for a single coupon. Each type has a normal and a
 * dialog layout, chosen by dialogStyle. bindItem finds the custom view matching the same type and
 * style and hands it the bean. Only the non-dialog views get a tap lambda, which forwards to the
 * optional callback. The layout choice and the findView ids both depend on dialogStyle, so they
 * must agree for the lookup to find its view.
 */
package com.evsazo.lwblibrary.banner.adapter.coupons

import android.annotation.SuppressLint
import android.content.Context
import com.evsazo.lwblibrary.ResourceIds.LayoutIds
import com.evsazo.lwblibrary.ResourceIds.ViewIds
import com.evsazo.lwblibrary.banner.coupons.CouponDialogPromotionView
import com.evsazo.lwblibrary.banner.coupons.CouponDialogView1
import com.evsazo.lwblibrary.banner.coupons.CouponPromotionView
import com.evsazo.lwblibrary.banner.coupons.CouponsDialogRedPacketView
import com.evsazo.lwblibrary.banner.coupons.CouponsRedPacketView
import com.evsazo.lwblibrary.banner.coupons.CouponsView1
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.banner.MarketModuleLisBean
import qmyx.listener.ActionListener as ActionCallback

/**
 * 优惠券适配器
 */
class CouponsAdapter(context: Context?) : ListBaseAdapter<MarketModuleLisBean>(context) {

    /**
     * Switches every item type between its normal and dialog layout and binding.
     */
    private var dialogStyle : Boolean = false
    /**
     * Optional listener. When it is null, taps are dropped by the safe call.
     */
    private var callback: ActionCallback ?= null
    /**
     * getLayoutIdForViewType matches on the literals 1, 2 and 3 rather than these vars. These
     * values must stay 1, 2 and 3 to keep layout choice and binding in step.
     */
    var viewTypeSingle = 1
    var viewTypeRedPacket = 2
    var viewTypePromotion = 3

    fun setDialogStyle(boolean: Boolean){
        dialogStyle = boolean
    }

    fun isDialogStyle(): Boolean {
        return dialogStyle
    }

    fun setCustomActionCallback(callback: ActionCallback?) {
        this.callback = callback
    }

    fun getCustomActionCallback(): ActionCallback? {
        return callback
    }

    override fun getLayoutIdForViewType(viewType: Int): Int {
        return when (viewType) {
            // Example: a red-packet item (type 2) with dialogStyle true gets
            // redPacketDialogLayout.
            1 -> if (dialogStyle) LayoutIds.couponDialogLayout else LayoutIds.couponLayout
            2 -> if (dialogStyle) LayoutIds.redPacketDialogLayout else LayoutIds.redPacketLayout
            3 -> if (dialogStyle) LayoutIds.promotionDialogLayout else LayoutIds.promotionLayout
            else -> if (dialogStyle) LayoutIds.couponDialogLayout else LayoutIds.couponLayout
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: SuperViewHolder, position: Int) {
        // bindItem and getItemViewType both read items[position], so position must be within the
        // list.
        val bean = items[position]
        // Re-derives the type from marketingType, so it matches the layout chosen for this row.
        when (getItemViewType(position)) {
            viewTypeSingle -> {
                // Dialog views receive only the bean and no callback, so taps on them never reach
                // callback.
                if (dialogStyle){
                    val couponDialogView = holder.findView<CouponDialogView1>(ViewIds.couponDialogView)
                    couponDialogView.setCouponBean(bean)
                }else{
                    val couponView = holder.findView<CouponsView1>(ViewIds.couponView)
                    // Inside this branch dialogStyle is always false, so the view is told it is in
                    // the normal style.
                    couponView.setCouponData(bean,dialogStyle) {
                        onSingleCouponCallback()
                    }
                }
            }
            viewTypeRedPacket -> {
                if (dialogStyle){
                    val dialogRedPacketView = holder.findView<CouponsDialogRedPacketView>(ViewIds.redPacketDialogView)
                    dialogRedPacketView.setCouponBean(bean)
                }else{
                    val redPacketView = holder.findView<CouponsRedPacketView>(ViewIds.redPacketView)
                    redPacketView.setData(bean,dialogStyle){
                        onRedPacketCallback()
                    }
                }
            }
            viewTypePromotion -> {
                if (dialogStyle){
                    val promotionDialogView = holder.findView<CouponDialogPromotionView>(ViewIds.promotionDialogView)
                    promotionDialogView.setCouponBean(bean)
                }else{
                    val promotionView = holder.findView<CouponPromotionView>(ViewIds.promotionView)
                    promotionView.bindData(bean,dialogStyle){
                        onPromotionCallback()
                    }
                }
            }
        }
    }

    /**
     * Example: marketingType 3 returns viewTypePromotion, while 1, 0 or any unmatched value
     * returns viewTypeSingle.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].marketingType) {
            2 -> viewTypeRedPacket
            3 -> viewTypePromotion
            else -> viewTypeSingle
        }
    }

    /**
     * All three handlers call the same onAction, so the listener cannot tell which item type was
     * tapped.
     */
    private fun onSingleCouponCallback(){
        callback?.onAction()
    }

    private fun onRedPacketCallback(){
        callback?.onAction()
    }

    private fun onPromotionCallback(){
        callback?.onAction()
    }

}
