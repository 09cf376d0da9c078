// Stand-in for the IMUI message list (cn.jiguang.imui.messages.MessageListStyle): how the list
// shows its messages, handed to every message view holder.
package cn.jiguang.imui.messages;

public class MessageListStyle {
    private String mDateFormat = "HH:mm";
    private boolean showSenderDisplayName = true;
    private boolean showReceiverDisplayName = true;

    public String getDateFormat() {
        return mDateFormat;
    }

    public boolean getShowSenderDisplayName() {
        return showSenderDisplayName;
    }

    public void setShowSenderDisplayName(boolean show) {
        showSenderDisplayName = show;
    }

    public boolean getShowReceiverDisplayName() {
        return showReceiverDisplayName;
    }

    public void setShowReceiverDisplayName(boolean show) {
        showReceiverDisplayName = show;
    }
}
