/*
 * Data holder carrying a single isMember flag.
 */
package com.evsazo.lwblibrary.bean.event

data class BuyMemberStatus(
    val isMember: Boolean)
