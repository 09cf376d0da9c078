package com.evsazo.bcfa.bean.mall

/**
 * A recommended brand of the brand hall: its picture, name and discount text.
 */
class RecommendBrandBean {
    var img: String? = null
    var title: String? = null
    var desc: String? = null
}
