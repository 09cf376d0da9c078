package com.evsazo.bcfa.bean.active

/**
 * 拼团订单：the group-buy order of the signed-in user, as the group list answers it.
 */
class TeamOrderBean {
    var orderId: String? = null
    var productId: String? = null
    var shelvesId: String? = null
    var productName: String? = null
    var productImg: String? = null
    var originalPrice: String? = null
    var status: Int = 0
    var openTime: String? = null
    var expireTime: String? = null
    /** 已参团的用户 */
    var users: MutableList<TeamUser> = mutableListOf()

    class TeamUser {
        var userHeadImg: String? = null
    }
}
