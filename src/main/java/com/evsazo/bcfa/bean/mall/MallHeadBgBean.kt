package com.evsazo.bcfa.bean.mall

/**
 * A header background of a mall channel; the channel pages only keep lists of them.
 */
class MallHeadBgBean
