/*
 * Mutable holder for a user's avatar, phone, nickname and a nullable numeric time.
 */
package com.evsazo.bcfa.bean.member

data class ReductionBean(
    var headImg: String?,
    var tel: String?,
    var nickname: String?,
    var time:Long?
)
