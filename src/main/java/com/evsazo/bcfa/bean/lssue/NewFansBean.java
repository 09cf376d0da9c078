package com.evsazo.bcfa.bean.lssue;

/**
 * 新增的一位粉丝：头像、昵称和用户 id。
 */
public class NewFansBean {
    private Integer userId;
    private String nickname;
    private String headImg;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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
}
