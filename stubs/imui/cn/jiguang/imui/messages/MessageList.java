// Stand-in for the IMUI message list (cn.jiguang.imui.messages.MessageList): the chat list view. It
// lays the adapter's messages out from the bottom, newest (index 0) last, and hands its
// MessageListStyle to the adapter.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.imui.commons.models.IMessage;

public class MessageList extends RecyclerView {
    private final MessageListStyle style = new MessageListStyle();

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
    }

    public void setShowSenderDisplayName(boolean show) {
        style.setShowSenderDisplayName(show);
    }

    public void setShowReceiverDisplayName(boolean show) {
        style.setShowReceiverDisplayName(show);
    }

    public <MESSAGE extends IMessage> void setAdapter(MsgListAdapter<MESSAGE> adapter) {
        adapter.setStyle(style);
        adapter.setLayoutManager(getLayoutManager());
        super.setAdapter(adapter);
    }
}
