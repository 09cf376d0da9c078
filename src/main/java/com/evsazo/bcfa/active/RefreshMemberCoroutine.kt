/*
 * Reloads member state by calling the activity's placeAddressOrder.
 */
package com.evsazo.bcfa.active

suspend fun RefreshMemberCoroutine(activity: ActiveMemberDetailActivity) {
    activity.placeAddressOrder()
}
