package com.evsazo.bcfa.bean.complaint

import java.io.Serializable

/**
 * A report reason of a tag group; isCheck is whether the user has picked it.
 */
class ComplaintBean : Serializable {
    var id: String = ""
    var content: String = ""
    var isCheck: Boolean = false
}
