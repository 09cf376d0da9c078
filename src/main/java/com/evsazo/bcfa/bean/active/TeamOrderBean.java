package com.evsazo.bcfa.bean.active;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团订单：the group-buy order of the signed-in user, as the group list answers it.
 */
public class TeamOrderBean {
    private String productImg;
    /** 已参团的用户 */
    private List<TeamUser> users = new ArrayList<>();

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public List<TeamUser> getUsers() {
        return users;
    }

    public void setUsers(List<TeamUser> users) {
        this.users = users;
    }

    public static class TeamUser {
        private String userHeadImg;

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }
    }
}
