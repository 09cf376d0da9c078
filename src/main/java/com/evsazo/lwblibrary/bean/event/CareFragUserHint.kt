/*
 * Data holder for an isVisibleToUser flag; being a var, it can be changed after creation.
 */
package com.evsazo.lwblibrary.bean.event

data class CareFragUserHint(
    var isVisibleToUser: Boolean
)
