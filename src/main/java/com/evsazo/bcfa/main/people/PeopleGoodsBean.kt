package com.evsazo.bcfa.main.people

/**
 * A goods of the older newcomer list: its ids, the goods (picture, title, original price), the list's pictures
 * (logo, tags, buy button), its sales heat, and the list-wide texts the list copies onto each row.
 */
class PeopleGoodsBean {
    var id: String? = null
    var fxId: String? = null
    var goods: Goods? = null
    var logoImage: String? = null
    var tag1Image: String? = null
    var tag2Image: String? = null
    var buttonImage: String? = null
    var saleHeat: String? = null
    var lif1: String? = null
    var lif2: String? = null
    var lif3: String? = null
    var ssmsq: String? = null

    class Goods {
        var image: String? = null
        var title: String? = null
        var price: String? = null
    }
}
