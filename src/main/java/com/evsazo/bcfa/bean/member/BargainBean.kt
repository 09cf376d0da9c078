package com.evsazo.bcfa.bean.member

/** A commission record of the bargain lists: when (epoch ms), ADD or not, the amount and where it came from. */
class BargainBean {
    var createTime: Long = 0
    var type: String? = null
    var balance: String? = null
    var source: String? = null
}
