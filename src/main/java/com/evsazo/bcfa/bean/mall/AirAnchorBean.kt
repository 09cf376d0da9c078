package com.evsazo.bcfa.bean.mall

/** An anchor advert of a themed mall page: the anchors that jump to the goods below it. */
class AirAnchorBean {
    var anchorList: MutableList<AnchorListBean>? = null

    class AnchorListBean {
        var anchorName: String? = null
    }
}
