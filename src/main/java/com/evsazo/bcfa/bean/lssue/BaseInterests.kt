package com.evsazo.bcfa.bean.lssue

/**
 * A row of the older benefits page (MyInterestsFragment): viewType picks its layout in
 * InterestsAdapter (0 a section title, 1 strict selection, 2 cash subsidies, 3 zero-price trial).
 */
open class BaseInterests {
    var viewType: Int = 0
}

/** A section title: its texts and button, and which section it opens (type 1 strict, 2 subsidy, 3 zero-price). */
class InterestsTitleBean : BaseInterests() {
    var type: Int = 0
    var title: String? = null
    var content: String? = null
    var btnTxt: String? = null
}

/** The strict-selection section: rows of two recommendations each. */
class InterestsStrictBean : BaseInterests() {
    var itemBeans: MutableList<InterestsStrictItemBean>? = null
}

/** A row of the strict-selection section: its (at most two) recommendations. */
class InterestsStrictItemBean {
    var childBeans: MutableList<InterestsStrictChildBean>? = null
}

/** A talent's recommendation: the talent, the goods, the reason and the lines that scroll under it. */
class InterestsStrictChildBean {
    var userId: String? = null
    var headImg: String? = null
    var productName: String? = null
    var recommendReson: String? = null
    var pollList: List<String>? = null
}

/** The cash-subsidy section: its goods, shown as banner pages. */
class InterestsSubsidiesBean : BaseInterests() {
    var itemBeans: List<InterestsZeroItemBean>? = null
}

/** The zero-price trial section: its goods, in one row. */
class InterestsZeroBean : BaseInterests() {
    var itemBeans: List<InterestsZeroItemBean> = ArrayList()
}
