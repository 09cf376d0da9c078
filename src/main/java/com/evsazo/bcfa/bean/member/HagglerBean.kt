package com.evsazo.bcfa.bean.member

/**
 * 一位助力好友：头像、手机号、昵称、注册时间（毫秒）、状态和贡献金额
 */
class HagglerBean {
    var invitedUserHeadimg: String? = null
    var invitedPhone: String? = null
    var invitedUserNick: String? = null
    var registerTime: Long = 0
    /** 1 a helper row, 0 the empty row */
    var viewType: Int = 0
    var status: String? = null
    var helpAmount: String? = null
}
