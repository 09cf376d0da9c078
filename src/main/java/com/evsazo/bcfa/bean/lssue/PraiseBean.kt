package com.evsazo.bcfa.bean.lssue

/** A like notice: the praise list reads the fields of the comment list's CommentBean. */
class PraiseBean : CommentBean()
