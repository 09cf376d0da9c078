package com.evsazo.bcfa.chat

import qmyx.o0Oo.o000O0Oo

internal class SendFemaleGreetingCoroutine(
    val activity: ChatBotActivity,
) : suspend (o000O0Oo) -> Unit {

    override suspend fun invoke(scope: o000O0Oo) {
        // Fixed text with arguments "2", "1"; the male variant passes "1", "1".
        activity.sendMsg("女士", "2", "1")
    }
}
