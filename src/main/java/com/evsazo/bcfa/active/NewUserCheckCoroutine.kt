/*
 * Suspending step that passes the activity's isNewUser flag to drawLottery.
 */
package com.evsazo.bcfa.active

class NewUserCheckCoroutine(private val activity: Active99DetailActivity) {
    suspend fun run() {
        val isNew = activity.isNewUser!!
        activity.drawLottery(isNew)
    }
}
