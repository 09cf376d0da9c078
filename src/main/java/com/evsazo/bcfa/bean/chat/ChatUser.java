package com.evsazo.bcfa.bean.chat;

import java.io.Serializable;

import cn.jiguang.imui.commons.models.IUser;

/**
 * Who sent a chat message: the user id, nickname and avatar the chat list shows.
 */
public class ChatUser implements IUser, Serializable {
    private String id;
    private String name;
    private String headPic;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getAvatarFilePath() {
        return headPic;
    }
}
