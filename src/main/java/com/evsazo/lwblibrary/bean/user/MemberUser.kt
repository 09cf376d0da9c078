/*
 * Member profile; isAttention copies friendRelation once at construction, not afterward.
 */
package com.evsazo.lwblibrary.bean.user

data class MemberUser(
    var headImg: String?,
    var nickname: String?,
    var userId: String?,
    var friendRelation: Int?,
) {
    var isAttention: Int? = friendRelation
}
