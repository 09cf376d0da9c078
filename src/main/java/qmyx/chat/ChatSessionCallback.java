/*
 * Callbacks for a loaded list of chat sessions and for an error string.
 */
package qmyx.chat;

import com.evsazo.bcfa.bean.chat.ChatSession;

import java.util.List;

public interface ChatSessionCallback {
    void onSessionsLoaded(List<ChatSession> sessions);

    void onError(String error);
}
