/*
 * Chat message holder that only hands the item view to the base class. Its bind and style hooks do
 * nothing, so its items show the layout as inflated.
 */
package com.evsazo.bcfa.chat.holder;

import android.view.View;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.BaseMessageViewHolder;
import cn.jiguang.imui.messages.MessageListStyle;
import cn.jiguang.imui.messages.MsgListAdapter;

public class MessageHolders<ChatMessage extends IMessage> extends BaseMessageViewHolder<ChatMessage>
    implements MsgListAdapter.DefaultMessageViewHolder {

    public MessageHolders(View itemView,final boolean isOutgoing) {
        super(itemView);

    }

    /**
     * Nothing from the message is copied into the view here.
     */
    @Override
    public void onBind(ChatMessage message) {
    }

    @Override
    public void applyStyle(MessageListStyle style) {

    }
}
