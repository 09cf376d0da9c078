package com.evsazo.bcfa.bean.chat;

import java.io.Serializable;

/**
 * A chat session of the user with another user, as the session list shows it. type 0: content is
 * the last text; type 1: content is a product card (JSON with shoppingName). latestTime is in
 * seconds; sort "0" is not pinned.
 */
public class ChatSession implements Serializable {
    private String sessionId;
    private String receiver;
    private String nickname;
    private String headImg;
    private String content;
    private int type;
    private long latestTime;
    private Integer unread = 0;
    private String sort = "0";

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
