/*
 * Data holder for productId, shelvesId and buyType; buyType defaults to null, so callers may omit
 * it.
 */
package com.evsazo.lwblibrary.bean.event

data class AddCartDialogEvent (
    val productId: Int?,
    val shelvesId: String?,
    val buyType:Int?=null
)
