/*
 * Callbacks for a loaded list of chat messages and for an error string.
 */
package qmyx.chat;

import com.evsazo.bcfa.bean.chat.ChatMessage;

import java.util.List;

public interface ChatMessageCallback {
    void onMessagesLoaded(List<ChatMessage> messages);

    void onError(String error);
}
