package com.evsazo.bcfa.bean.active

/**
 * The head row of the channel page: a channel row of another type, with no banner of its own.
 */
class ChannelHeadBean(type: Int) : ChannelBean(type, null, null)
