package com.evsazo.bcfa.bean.message

/**
 * An order or logistics notice: its title and remark, the product, and the order it opens.
 */
class OrderMessageBean : BaseMessageBean() {
    var orderId: String? = null
    var orderInfoId: String? = null
    var title: String? = null
    var remark: String? = null
    var productName: String? = null
    var productImg: String? = null
    var price: String? = null
    var createTime: String? = null
}
