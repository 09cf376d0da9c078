package com.evsazo.lwblibrary.bean.user

/**
 * 我关注的用户
 */
data class CareUser(
    var headImg: String?,
    var nickname: String?,
    var userId: String?,
    var friendRelation: Int?,
)
