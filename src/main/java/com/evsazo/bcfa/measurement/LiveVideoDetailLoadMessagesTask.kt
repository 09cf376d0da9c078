/*
 * Wraps the activity's loadMessages call in a suspend function. run does not use the scope it is
 * given.
 */
package com.evsazo.bcfa.measurement

import kotlinx.coroutines.CoroutineScope

class LiveVideoDetailLoadMessagesTask(private val activity: LiveVideoDetailActivity) {
    suspend fun run(scope: CoroutineScope) {
        activity.loadMessages()
    }

}
