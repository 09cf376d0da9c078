/*
 * Holds one membership package's month count, original price, actual price and score, all
 * immutable.
 */
package com.evsazo.lwblibrary.bean.member

data class MemberPriceBean(
    /**
     * 属于几个月的套餐
     */
    val months: Int,
    /**
     * 原始价格
     */
    val oprice: Int,
    /**
     * 实际时间的价格
     */
    val price: Double,
    /**
     * 优惠的时间
     */
    val score: Int,
)
