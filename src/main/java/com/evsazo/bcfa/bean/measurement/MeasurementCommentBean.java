package com.evsazo.bcfa.bean.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频/测评的一条评论，带它已载入的回复（dynamicCommentReplyResponses）；replyTotal 是回复总数，
 * page 是下一页回复的页码。
 */
public class MeasurementCommentBean {
    private Integer id;
    private Integer dynamicId;
    private Integer userId;
    private Integer type;
    private String nickname;
    private String headImg;
    private String content;
    private Long createTime;
    private Integer likeNum;
    private Integer isLikeComment;
    private Integer isAuthor;
    private int replyTotal;
    private int page = 1;
    private List<DynamicCommentReplyResponsesBean> dynamicCommentReplyResponses = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(Integer dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getIsLikeComment() {
        return isLikeComment;
    }

    public void setIsLikeComment(Integer isLikeComment) {
        this.isLikeComment = isLikeComment;
    }

    public Integer getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(Integer isAuthor) {
        this.isAuthor = isAuthor;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<DynamicCommentReplyResponsesBean> getDynamicCommentReplyResponses() {
        return dynamicCommentReplyResponses;
    }

    public void setDynamicCommentReplyResponses(List<DynamicCommentReplyResponsesBean> dynamicCommentReplyResponses) {
        this.dynamicCommentReplyResponses = dynamicCommentReplyResponses;
    }


    /**
     * 评论的回复；isReplyForComment 为 1 时是回复另一条回复，显示“回复 replyUserName”。
     */
    public static class DynamicCommentReplyResponsesBean {
        private Integer id;
        private Integer commentId;
        private Integer dynamicId;
        private Integer userId;
        private Integer type;
        private String nickname;
        private String headImg;
        private String content;
        private Long createTime;
        private Integer likeNum;
        private Integer isLikeComment;
        private Integer isAuthor;
        private Integer isReplyForComment;
        private String replyUserName;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getCommentId() {
            return commentId;
        }

        public void setCommentId(Integer commentId) {
            this.commentId = commentId;
        }

        public Integer getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(Integer dynamicId) {
            this.dynamicId = dynamicId;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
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

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Integer getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(Integer likeNum) {
            this.likeNum = likeNum;
        }

        public Integer getIsLikeComment() {
            return isLikeComment;
        }

        public void setIsLikeComment(Integer isLikeComment) {
            this.isLikeComment = isLikeComment;
        }

        public Integer getIsAuthor() {
            return isAuthor;
        }

        public void setIsAuthor(Integer isAuthor) {
            this.isAuthor = isAuthor;
        }

        public Integer getIsReplyForComment() {
            return isReplyForComment;
        }

        public void setIsReplyForComment(Integer isReplyForComment) {
            this.isReplyForComment = isReplyForComment;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

    }
}
