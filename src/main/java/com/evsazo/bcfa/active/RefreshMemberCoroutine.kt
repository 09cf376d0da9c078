package com.evsazo.bcfa.active

import qmyx.o0Oo.o000O0Oo

/**
 * Delegates entirely to the activity and adds no dispatching or error handling.
 */
suspend fun com.evsazo.bcfa.active.RefreshMemberCoroutine(activity: ActiveMemberDetailActivity) {
    activity.placeAddressOrder()
}
