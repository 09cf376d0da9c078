package com.evsazo.bcfa.bean.member

/**
 * 一位助力好友：头像、手机号、昵称和注册时间（毫秒）
 */
class HagglerBean {
    var invitedUserHeadimg: String? = null
    var invitedPhone: String? = null
    var invitedUserNick: String? = null
    var registerTime: Long = 0
}
