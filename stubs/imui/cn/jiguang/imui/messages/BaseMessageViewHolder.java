// Stand-in for the IMUI message list (cn.jiguang.imui.messages.BaseMessageViewHolder): shows one
// message; MsgListAdapter fills in the context, image loader and click callbacks before binding.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

public abstract class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected ImageLoader mImageLoader;
    protected MsgListAdapter.OnMsgClickListener<MESSAGE> mMsgClickListener;
    protected MsgListAdapter.OnMsgBtnClick mMsgBtnClick;
    protected MsgListAdapter.OnMsgProductClick mMsgProductClick;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public abstract void onBind(MESSAGE message);
}
