/*
 * Shows chat rows of two kinds through ListBaseAdapter: an optional system-notice row and ordinary
 * ChatSession rows, told apart by runtime type, which picks both the layout and the binder. The
 * system row is kept in systemSession and at index 0: replaceAll reinserts it after swapping the
 * list, and setSystemChat replaces or inserts it there. Each binder fills one reused row and wires
 * its click targets to private handlers that forward to the SessionActionListener only when
 * BtnClickUtil.isFastClick returns true and a listener is set. Every mutator calls
 * notifyDataSetChanged so the list redraws.
 */
package com.evsazo.bcfa.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.evsazo.bcfa.bean.chat.ChatSession;
import com.evsazo.bcfa.bean.chat.ChatSessionSystem;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.alibaba.fastjson.JSON;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.Collection;

public class ChatSessionAdapter extends ListBaseAdapter<Serializable> {

    private ChatSessionSystem systemSession; // 系统通知
    private boolean showSystemNotice; // 是否显示系统通知红点

    /**
     * Declared final with constant initializers, so they are compile-time constants usable as
     * switch case labels below.
     */
    private final int systemViewType = 1;
    private final int sessionViewType = 2;

    private SessionActionListener listener;

    public interface SessionActionListener {
        void onSessionClick(ChatSession session);

        void onSystemClick(ChatSessionSystem session);

        void onTopClick(ChatSession session);

        void onDeleteClick(ChatSession session);
    }

    public ChatSessionAdapter(Context context) {
        super(context);
    }

    public void setListener(SessionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        switch (viewType){
            case systemViewType:
                return com.evsazo.bcfa.R.layout.item_chat_session_system;
            default:
                return com.evsazo.bcfa.R.layout.item_chat_session;
        }
    }

    /**
     * Ids follow position, not the item, so inserting the system row at 0 shifts every later row's
     * id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A ChatSessionSystem gets systemViewType; anything else is treated as a session and is later
     * cast to ChatSession.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ChatSessionSystem) {
            return systemViewType;
        } else {
            return sessionViewType;
        }
    }

    private void bindSession(SuperViewHolder holder, int position) {
        ChatSession session = (ChatSession) items.get(position);
        CircleImageView avatar = holder.findView(R.id.user_pic);
        TextView userName = holder.findView(R.id.user_name);
        TextView content = holder.findView(R.id.content);
        TextView date = holder.findView(com.evsazo.bcfa.R.id.date);
        TextView unreadNum = holder.findView(com.evsazo.bcfa.R.id.unread_num);
        Button btnTop = holder.findView(com.evsazo.bcfa.R.id.btn_top);
        Button btnDelete = holder.findView(com.evsazo.bcfa.R.id.btn_delete);
        View v_bottom_line = holder.findView(com.evsazo.bcfa.R.id.v_bottom_line);

        // Hides the divider only under the last row; items.size() counts the system row too, so
        // with a system row and two sessions the divider is hidden at position 2.
        if (position == items.size() - 1) {
            v_bottom_line.setVisibility(View.INVISIBLE);
        } else {
            v_bottom_line.setVisibility(View.VISIBLE);
        }

        // Clearing the image when there is no head image stops a reused view from showing the
        // previous row's avatar.
        if (!TextUtils.isEmpty(session.getHeadImg())) {
            BitmapUtil.displayImage(session.getHeadImg(), avatar, context);
        } else {
            avatar.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(session.getNickname())) {
            userName.setText(session.getNickname());
        }
        if (!TextUtils.isEmpty(session.getContent())) {
            // Type 1 content is parsed as a JSON object and only its shoppingName string is shown;
            // type 0 is shown as plain text, any other type gets a fixed placeholder, and empty
            // content clears the text.
            if (session.getType() == 1) {
                content.setText(JSON.parseObject(session.getContent()).getString("shoppingName"));
            } else if (session.getType() == 0) {
                content.setText(session.getContent());
            } else {
                content.setText("未知消息类型");
            }
        } else {
            content.setText("");
        }
        // getLatestTime is compared with System.currentTimeMillis() / 1000, so it is in seconds
        // and is multiplied by 1000 for DateUtils; a gap of 90000 seconds is over 86400 and uses
        // getTimeMDHM, while a gap of 3600 uses getTimeHM.
        if (session.getLatestTime() > 0) {
            if (System.currentTimeMillis() / 1000 - session.getLatestTime() > 24 * 60 * 60) {
                date.setText(DateUtils.getTimeMDHM(session.getLatestTime() * 1000));
            } else {
                date.setText(DateUtils.getTimeHM(session.getLatestTime() * 1000));
            }
        }
        if (session.getUnread().intValue() > 0) {
            unreadNum.setText(session.getUnread() + "");
            unreadNum.setVisibility(View.VISIBLE);
        } else {
            unreadNum.setVisibility(View.INVISIBLE);
        }
        RelativeLayout layout = holder.findView(com.evsazo.bcfa.R.id.session_view);
        //置顶标记，"0"为未置顶
        if (session.getSort().equals("0")) {
            btnTop.setText("置顶");
            layout.setBackgroundColor(Color.WHITE);
        } else {
            btnTop.setText("取消置顶");
            layout.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }
        // Listeners are set again on each bind so a reused row reports the session it currently
        // shows, not one it held earlier.
        layout.setOnClickListener(v -> onSessionClick(layout, session, v));
        btnTop.setOnClickListener(v -> onTopClick(session, v));
        btnDelete.setOnClickListener(v -> onDeleteClick(session, v));
    }

    /**
     * The fast-click check here is given the whole row layout, while the top and delete handlers
     * pass the tapped button.
     */
    private void onSessionClick(RelativeLayout layout, ChatSession session, View v) {
        if (BtnClickUtil.isFastClick(context, layout)) {
            if (listener != null) {
                listener.onSessionClick(session);
            }
        }
    }

    private void onTopClick(ChatSession session, View v) {
        if (BtnClickUtil.isFastClick(context, v)) {
            if (listener != null) {
                listener.onTopClick(session);
            }
        }
    }

    private void onDeleteClick(ChatSession session, View v) {
        if (BtnClickUtil.isFastClick(context, v)) {
            if (listener != null) {
                listener.onDeleteClick(session);
            }
        }
    }

    private void bindSystem(SuperViewHolder holder, int position) {
        ChatSessionSystem session = (ChatSessionSystem) items.get(position);
        RelativeLayout layout = holder.findView(com.evsazo.bcfa.R.id.session_view);
        CustomImageView avatar = holder.findView(R.id.user_pic);
        TextView content = holder.findView(R.id.content);
        View dotNum = holder.findView(com.evsazo.bcfa.R.id.item_new_dot);
        View v_bottom_line = holder.findView(com.evsazo.bcfa.R.id.v_bottom_line);
        // The dot follows the adapter-wide showSystemNotice flag, not any field of the session, so
        // it changes only through setShowSystemNotice.
        if (showSystemNotice) {
            dotNum.setVisibility(View.VISIBLE);
        } else {
            dotNum.setVisibility(View.GONE);
        }

        if (position == items.size() - 1) {
            v_bottom_line.setVisibility(View.INVISIBLE);
        } else {
            v_bottom_line.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(session.getContent())) {
            content.setText(session.getContent());
        } else {
            content.setText("暂无消息");
        }
        layout.setOnClickListener(v -> onSystemClick(layout, session, v));
    }

    private void onSystemClick(RelativeLayout layout, ChatSessionSystem session, View v) {
        if (BtnClickUtil.isFastClick(context, layout)) {
            if (listener != null) {
                listener.onSystemClick(session);
            }
        }
    }

    /**
     * Dispatches on the same view type that chose the layout; the session case casts whatever is
     * not a ChatSessionSystem to ChatSession.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case sessionViewType:
                bindSession(holder, position);
                break;
            case systemViewType:
                bindSystem(holder, position);
                break;
        }
    }

    /**
     * Puts the stored system row back at index 0 after the swap, because items.clear() removed it.
     */
    @Override
    public void replaceAll(Collection<Serializable> list) {
        items.clear();
        items.addAll(list);
        if (systemSession != null) {
            items.add(0, systemSession);
        }
        notifyDataSetChanged();
    }


    public ChatSessionSystem getSystemChat() {
        return systemSession;
    }

    /**
     * Overwrites index 0 when it already holds a system row and otherwise inserts there, so
     * repeated calls replace the head row instead of stacking new ones.
     */
    public void setSystemChat(ChatSessionSystem systemSession) {
        this.systemSession = systemSession;
        if (items.size() > 0 && items.get(0) instanceof ChatSessionSystem) {
            items.set(0, systemSession);
        } else {
            items.add(0, systemSession);
        }
        LogUtil.Companion.d("MsgInfo","set systemChat");
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag and redraws; bindSystem reads it to show or hide the dot.
     */
    public void setShowSystemNotice(boolean show) {
        this.showSystemNotice = show;
        notifyDataSetChanged();
    }
}
