package com.evsazo.bcfa.chat

import android.widget.EditText
import com.evsazo.bcfa.R
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the typed comment text and clears the input field afterwards.
 */
internal class SendInputCoroutine(val activity: ChatBotActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val text = activity.findViewById<EditText>(R.id.edittext_comment).text.toString()
        // The text is read before the field is cleared below; whatever is typed is sent, even an
        // empty string.
        activity.sendMsg(text, "2", "3")
        activity.findViewById<EditText>(R.id.edittext_comment).setText("")
    }
}
