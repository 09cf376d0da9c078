/*
 * Holds a user's id, name, head image and an interaction type, all nullable.
 */
package com.evsazo.lwblibrary.bean.video

data class UserAnimBean(
    var userId: String?,
    var userName: String?,
    var headImg: String?,
    var interactType: Int?
)
