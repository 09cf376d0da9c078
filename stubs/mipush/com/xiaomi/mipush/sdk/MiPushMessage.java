// Stand-in for Xiaomi push: a push message. Nothing sends one from outside; a message handed to the app's
// receiver (PushMessageReceiver.deliver) carries its content (the notification's link) and where it was sent.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;
    private String userAccount;

    public MiPushMessage() {
    }

    /** A message with its content, sent to a topic, an alias or a user account (each may be null). */
    public MiPushMessage(String content, String topic, String alias, String userAccount) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
