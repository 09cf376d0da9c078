/*
 * Holds one visitor's avatar, nickname, visitorId and isAttention, all nullable and mutable.
 */
package com.evsazo.lwblibrary.bean.user

data class VisitorUser(
    var headImg: String?,
    var nickname: String?,
    var visitorId: String?,
    var isAttention: Int?,
)
