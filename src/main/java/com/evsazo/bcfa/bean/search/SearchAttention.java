/*
 * Mutable record of one user in search results, with profile strings, boxed counts and flags, and
 * a primitive follow flag. setFollow is overloaded: one version writes the follow count and the
 * other writes the flag, so the argument type decides which field changes.
 */
package com.evsazo.bcfa.bean.search;

public class SearchAttention {

    private Integer id;
    private String nickname;
    private Integer sex;
    private String headImg;
    private String tel;
    private String email;
    private Integer isVip;
    private Integer dynamicSum;
    private Integer follow;
    private Integer fans;
    /**
     * Primitive, false until set; read by isFollow() and written only by setFollow(boolean).
     */
    private boolean isFollow;

    /**
     * setFollow(5) and setFollow(null) both resolve here, since the boolean overload takes neither
     * an int without boxing nor null.
     */
    public void setFollow(Integer follow) {
        this.follow = follow;
    }

    /**
     * A Boolean argument is unboxed and lands here; a null Boolean throws NullPointerException.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public Integer getDynamicSum() {
        return dynamicSum;
    }

    public String getEmail() {
        return email;
    }

    public Integer getFans() {
        return fans;
    }

    public Integer getFollow() {
        return follow;
    }

    public String getHeadImg() {
        return headImg;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setDynamicSum(Integer dynamicSum) {
        this.dynamicSum = dynamicSum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFans(Integer fans) {
        this.fans = fans;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
