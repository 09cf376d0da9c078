package com.evsazo.bcfa.bean.discover

/** A picture of a discover post's picture banner. */
class DiscoverImgBean {
    var img: String? = null
}
