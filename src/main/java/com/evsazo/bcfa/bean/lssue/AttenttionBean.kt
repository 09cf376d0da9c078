package com.evsazo.bcfa.bean.lssue

/** A followed user: the follow list reads the fields of the fans list's FansBean. */
class AttenttionBean : FansBean()
