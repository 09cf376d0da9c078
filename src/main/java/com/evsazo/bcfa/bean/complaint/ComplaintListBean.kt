package com.evsazo.bcfa.bean.complaint

import java.io.Serializable

/**
 * A reason for reporting a user; isCheck is whether it is the one picked.
 */
class ComplaintListBean : Serializable {
    var id: String = ""
    var content: String = ""
    var isCheck: Boolean = false
}
