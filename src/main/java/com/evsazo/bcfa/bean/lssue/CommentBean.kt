package com.evsazo.bcfa.bean.lssue

/** A comment notice (and, as PraiseBean, a like notice): who sent it, their photo and when, and a comment's text. */
open class CommentBean {
    var userPhoto: String? = null
    var userName: String? = null
    var content: String? = null
    var createtime: String? = null
}
