package com.evsazo.bcfa.bean.chat;

import java.io.Serializable;

/**
 * The system-notice row at the head of the session list: the newest notice's first sender and text.
 */
public class ChatSessionSystem implements Serializable {
    private String headImg;
    private String content;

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
}
