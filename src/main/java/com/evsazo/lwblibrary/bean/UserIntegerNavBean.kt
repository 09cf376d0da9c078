package com.evsazo.lwblibrary.bean

/**
 * A tab of the points mall: the plate and the subject whose goods MallIntegerFragment lists.
 */
class UserIntegerNavBean {
    var id: Int? = null
    var subjectId: Int? = null
}
