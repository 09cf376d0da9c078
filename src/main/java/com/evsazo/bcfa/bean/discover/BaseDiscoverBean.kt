package com.evsazo.bcfa.bean.discover

/**
 * A reply under a discover post or video: who wrote it (photo, name), what (main) and when; layuotType picks
 * the reply row (1) or the empty placeholder row (0).
 */
open class BaseDiscoverBean {
    var userPhoto: String? = null
    var userName: String? = null
    var main: String? = null
    var createtime: String? = null
    var layuotType: Int = 0
}
