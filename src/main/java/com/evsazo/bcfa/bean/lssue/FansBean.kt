package com.evsazo.bcfa.bean.lssue

/** A user in the fans list (and, as AttenttionBean, in the follow list): name, photo and status. */
open class FansBean {
    var fans_name: String? = null
    var fans_photo: String? = null
    var userName: String? = null
    var status: String? = null
}
