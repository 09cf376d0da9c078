package com.evsazo.bcfa.bean.lssue

/** A line of the newer benefits page's ticker: a user and the creation prize they shared yesterday. */
class PlaceBean {
    var userName: String? = null
    var partitionMoney: String? = null
}
