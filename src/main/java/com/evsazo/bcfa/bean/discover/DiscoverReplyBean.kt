package com.evsazo.bcfa.bean.discover

/** A reply under a discover post (the fields of BaseDiscoverBean). */
class DiscoverReplyBean : BaseDiscoverBean()
