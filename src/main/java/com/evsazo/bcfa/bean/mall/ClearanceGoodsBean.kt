package com.evsazo.bcfa.bean.mall

/**
 * A clearance goods block of the brand hall: the classification its tile opens.
 */
class ClearanceGoodsBean {
    var id: String? = null
}
