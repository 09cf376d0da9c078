/*
 * Immutable record of a buyer's avatar, nickname and money amount, all as strings.
 */
package com.evsazo.bcfa.bean.product

data class BuyerBean(
    val headImg: String,
    val nickName: String,
    val money: String
)
