package com.evsazo.bcfa.bean.discover

/** A comment under a discover video (the fields of BaseDiscoverBean). */
class DiscoverVideoReplyBean : BaseDiscoverBean()
