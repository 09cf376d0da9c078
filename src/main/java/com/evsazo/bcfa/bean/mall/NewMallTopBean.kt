package com.evsazo.bcfa.bean.mall

/** A block of the mall's top (NEW_MALL_TOP): its subject and the goods plates it shows. */
class NewMallTopBean {
    var subjectId: Int = 0
    var productSubjectPlates: List<ProductSubjectPlate> = ArrayList()

    /** A goods plate: picture, price and the most its activity subsidises. */
    class ProductSubjectPlate {
        var productImg: String? = null
        var productPrice: String? = null
        var activityMax: String? = null
    }
}
