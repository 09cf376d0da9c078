/*
 * Mutable goods record that extends AbstractBannerItem, so it can serve as a banner item. Its
 * numeric fields default to zero and most of its strings default to null.
 */
package com.evsazo.bcfa.bean.mall

import app.banner.AbstractBannerItem

class SecondsKillGoodsBean: AbstractBannerItem() {
    var activityType: String? = null
    var brandBgimage: String? = null
    var brandId: Int = 0
    var brandLogo: String? = null
    var brandName: String? = null
    var costPrice: Double = 0.0
    var curPrice: Double = 0.0
    var id: Int = 0
    var percentage: Int = 0
    var productId: Int = 0
    var productImg: String? = null
    var productName: String? = null
    var salePrice: Double = 0.0
    var shelvesId: String? = null
    var sort: Int = 0
    var stock: Int = 0
    var userImgList: List<String>? = null
    var virtualstock: String? = null
    var volume: Int = 0
    /**
     * Unlike the Double prices above, these two prices are strings that default to "0" rather than
     * null.
     */
    var originalPrice: String = "0"
    var price: String = "0"

    /**
     * Uses a non-null assertion, so a null productImg throws NullPointerException here.
     */
    override fun getXBannerUrl(): Any {
        return productImg!!
    }
}
