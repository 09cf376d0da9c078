package com.evsazo.bcfa.bean.home;

import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表里的一位达人（viewType 2）：头像、昵称、签名、是否已关注和他的几条测评。
 */
public class TalentBean extends BaseMeasurementBean {
    private Integer id;
    private String nickname;
    private String headImg;
    private String userSignature;
    private boolean isFollow;
    private List<DynamicListBean> dynamicList = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public List<DynamicListBean> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<DynamicListBean> dynamicList) {
        this.dynamicList = dynamicList;
    }

    /** 达人的一条测评：封面和标题。 */
    public static class DynamicListBean {
        private Integer id;
        private String img;
        private String title;
        private String dynamicType;
        private Integer userId;

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getDynamicType() {
            return dynamicType;
        }

        public void setDynamicType(String dynamicType) {
            this.dynamicType = dynamicType;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
