package com.evsazo.bcfa.bean.mall

/** A category (subject plate) of a mall page: its id and title. */
class MallCategoryBean {
    var id: Int? = null
    var title: String? = null
}
