/*
 * Holds a name and an address as two nullable, mutable strings.
 */
package com.evsazo.lwblibrary.bean

data class AddressContentBean(
    var name:String?,
    var addr:String?
)
