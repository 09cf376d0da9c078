package com.evsazo.bcfa.chat

import qmyx.o0Oo.o000O0Oo

internal class SendMaleGreetingCoroutine(
    val activity: ChatBotActivity
) : suspend (o000O0Oo) -> Unit {

    override suspend fun invoke(scope: o000O0Oo) {
        // Fixed text with arguments "1", "1"; the female variant passes "2", "1".
        activity.sendMsg("先生", "1", "1")
    }
}
