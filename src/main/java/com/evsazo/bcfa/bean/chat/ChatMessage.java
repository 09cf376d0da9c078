package com.evsazo.bcfa.bean.chat;

import java.io.Serializable;

import cn.jiguang.imui.commons.models.IMessage;

/**
 * One chat message in the list: its text (plain, or the JSON of a button or product message), its
 * view type (an IMessage.MessageType ordinal or a custom type), the time and the time label shown
 * above it.
 */
public class ChatMessage implements IMessage, Serializable {
    private String msgId;
    private String text;
    private int type;
    private long time;
    private String intervalTime = "";
    private MessageStatus messageStatus;
    private ChatUser user;

    public ChatMessage(String text, int type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public String getTimeString() {
        return intervalTime;
    }

    @Override
    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public ChatUser getUser() {
        return user;
    }

    public void setUser(ChatUser user) {
        this.user = user;
    }

    @Override
    public ChatUser getFromUser() {
        return user;
    }
}
