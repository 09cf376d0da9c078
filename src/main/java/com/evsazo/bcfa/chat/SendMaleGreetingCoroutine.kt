/*
 * Works like the female greeting but sends 先生, passing "1" rather than "2" as sendMsg's second
 * argument.
 */
package com.evsazo.bcfa.chat
import kotlinx.coroutines.CoroutineScope

internal class SendMaleGreetingCoroutine(
    val activity: ChatBotActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.sendMsg("先生", "1", "1")
    }
}
