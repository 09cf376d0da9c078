// Stand-in for the IMUI message list (cn.jiguang.imui.commons.models.IMessage): one chat message as
// the list shows it. getType() is a MessageType ordinal or a custom type added to MsgListAdapter.
package cn.jiguang.imui.commons.models;

public interface IMessage {

    enum MessageType {
        SEND_TEXT,
        RECEIVE_TEXT
    }

    enum MessageStatus {
        SEND_SUCCEED
    }

    String getMsgId();

    IUser getFromUser();

    /** The time label shown above the message; empty for none. */
    String getTimeString();

    int getType();

    MessageStatus getMessageStatus();

    String getText();
}
