/*
 * Same shape as CareFragUserHint: a data class holding one mutable isVisibleToUser flag.
 */
package com.evsazo.lwblibrary.bean.event

data class HomeFragUserHint(
    var isVisibleToUser: Boolean
)
