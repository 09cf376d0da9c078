/*
 * Mutable holder for one topic in search results, made of text, image URL, count and status fields
 * with a getter and setter each. Every field is boxed or a String and starts null, except
 * createTime, a primitive long that starts at 0, so an unset time cannot be told apart from 0.
 */
package com.evsazo.bcfa.bean.search;

public class SearchTopic {

    private Integer id;
    private Integer type;
    private String title;
    private String content;
    private String topicImgUrl;
    private String topicShrinkImgUrl;
    /**
     * initNum and totalPv are separate boxed counts; nothing here adds them or keeps one in step
     * with the other.
     */
    private Integer initNum;
    private Integer totalPv;
    private Integer auditStatus;
    private Integer sort;
    private Integer userId;
    /**
     * Primitive long, so setCreateTime never stores null and a reader gets 0 until it is set; the
     * unit of the value is not fixed by this class.
     */
    private long createTime;
    private Integer colorMark;
    private String labelUrl;

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public Integer getColorMark() {
        return colorMark;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the primitive directly, so there is no boxing and no null case.
     */
    public long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getInitNum() {
        return initNum;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public Integer getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicImgUrl() {
        return topicImgUrl;
    }

    public String getTopicShrinkImgUrl() {
        return topicShrinkImgUrl;
    }

    public Integer getTotalPv() {
        return totalPv;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setColorMark(Integer colorMark) {
        this.colorMark = colorMark;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Any long is accepted, including negative values; no check is made.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInitNum(Integer initNum) {
        this.initNum = initNum;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicImgUrl(String topicImgUrl) {
        this.topicImgUrl = topicImgUrl;
    }

    public void setTopicShrinkImgUrl(String topicShrinkImgUrl) {
        this.topicShrinkImgUrl = topicShrinkImgUrl;
    }

    public void setTotalPv(Integer totalPv) {
        this.totalPv = totalPv;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
