package com.evsazo.bcfa.bean.mall

/**
 * A clearance goods block of the brand hall: the classification its tile opens (the older brand home shows
 * its picture and discount).
 */
class ClearanceGoodsBean {
    var id: String? = null
    var productImg: String? = null
    var discount: String? = null
}
