// Stand-in for OPPO push: a pass-through message from the push service.
package com.heytap.msp.push.mode;

public class DataMessage {
    private final String appPackage;
    private final String messageId;

    public DataMessage(String appPackage, String messageId) {
        this.appPackage = appPackage;
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return "DataMessage{appPackage=" + appPackage + ", messageId=" + messageId + "}";
    }
}
