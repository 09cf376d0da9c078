package com.evsazo.bcfa.bean.mall

/**
 * A brand sale of the brand hall: the brand, its goods picture, its logo and its discount text.
 */
class BrandSellBean {
    var brandId: String? = null
    var img: String? = null
    var logo: String? = null
    var desc: String? = null
}
