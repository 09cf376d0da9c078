/*
 * Suspend function object that, when run with a CoroutineScope, sends the fixed text 女士 via
 * activity.sendMsg.
 */
package com.evsazo.bcfa.chat
import kotlinx.coroutines.CoroutineScope

internal class SendFemaleGreetingCoroutine(
    val activity: ChatBotActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.sendMsg("女士", "2", "1")
    }
}
