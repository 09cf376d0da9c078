package com.evsazo.bcfa.bean.mall

/**
 * A block of the older mall tabs' top (MallFragment, NewMallFragment, MallActivityAdapter): its
 * titles, main image, button image, background colour, the link a tap opens, and the goods it shows.
 */
class MallTopBean {
    var title: String? = null
    var subTitle: String = ""
    var mainUrl: String = ""
    var btnPic: String = ""
    var bgColor: String = ""
    var jumpUrl: String = ""
    var products: List<ProductsBean> = ArrayList()

    /** A good of the block: its image and price. */
    class ProductsBean {
        var productImg: String? = null
        var price: String? = null
    }
}
