package qmyx.model;

/**
 * What the install SDK hands back for an install or a wake-up link: the channel code the link was
 * made for and the data bound to it (a JSON text such as {"path": ...}).
 */
public class ChannelInfo {
    public String packChannel = "";
    public String wakeupPath = "";

    public void setChannelCode(String channelCode) {
        packChannel = channelCode == null ? "" : channelCode;
    }

    public void setBindData(String bindData) {
        wakeupPath = bindData == null ? "" : bindData;
    }

    /** No channel code came with the result. */
    public boolean isInvalid() {
        return packChannel.isEmpty();
    }

    /** Neither a channel nor bound data is left to act on. */
    public boolean isHandled() {
        return packChannel.isEmpty() && wakeupPath.isEmpty();
    }

    @Override
    public String toString() {
        return "ChannelInfo{packChannel='" + packChannel + "', wakeupPath='" + wakeupPath + "'}";
    }
}
