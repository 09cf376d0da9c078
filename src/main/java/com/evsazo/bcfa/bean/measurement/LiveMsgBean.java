package com.evsazo.bcfa.bean.measurement;

/**
 * 直播间聊天区的一条消息：msgType（ENTER 进入、EXIT 退出、MESSAGE 发言）、发言人和时间（毫秒，也是下次轮询的起点），
 * 以及消息正文 message.text。
 */
public class LiveMsgBean {
    private String msgType;
    private long createTime;
    private String nickname;
    private int userId;
    private LiveMessageBean message;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public LiveMessageBean getMessage() {
        return message;
    }

    public void setMessage(LiveMessageBean message) {
        this.message = message;
    }

    /** 消息正文。 */
    public static class LiveMessageBean {
        private String text;

        public LiveMessageBean() {
        }

        public LiveMessageBean(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
