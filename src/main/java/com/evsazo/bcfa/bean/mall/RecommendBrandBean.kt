package com.evsazo.bcfa.bean.mall

/**
 * A recommended brand of the brand hall: its picture, name and discount text (the older brand home reads
 * its tip line and discount).
 */
class RecommendBrandBean {
    var img: String? = null
    var title: String? = null
    var desc: String? = null
    var tips: String? = null
    var discount: String? = null
}
