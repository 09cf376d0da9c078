// Stand-in for the IMUI message list (cn.jiguang.imui.messages.MsgListAdapter): the chat list's
// adapter. Index 0 is the newest message (MessageList lays it out at the bottom). Text messages are
// shown as bubbles, sent ones on the right and received ones on the left, under their time label;
// custom types use the layout and holder class of their CustomMsgConfig.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Which holders show the built-in message types; the defaults are used. */
    public static class HoldersConfig {
    }

    /** A holder of a built-in type, styled by the list's MessageListStyle. */
    public interface DefaultMessageViewHolder {
        void applyStyle(MessageListStyle style);
    }

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    /** The two answer buttons of a button message. */
    public interface OnMsgBtnClick {
        void manBtn();

        void womanBtn();
    }

    /** The buttons under a product message. */
    public interface OnMsgProductClick {
        void updateBtn();

        void moreBtn();
    }

    private final String senderId;
    private final HoldersConfig holdersConfig;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> messages = new ArrayList<>();
    private final List<CustomMsgConfig> customConfigs = new ArrayList<>();
    private MessageListStyle style = new MessageListStyle();
    private OnMsgClickListener<MESSAGE> msgClickListener;
    private OnMsgBtnClick msgBtnClick;
    private OnMsgProductClick msgProductClick;
    private RecyclerView.LayoutManager layoutManager;

    public MsgListAdapter(String senderId, HoldersConfig holdersConfig, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holdersConfig = holdersConfig;
        this.imageLoader = imageLoader;
    }

    public List<MESSAGE> getMessageList() {
        return messages;
    }

    public void addCustomMsgType(int viewType, CustomMsgConfig config) {
        customConfigs.add(config);
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        msgClickListener = listener;
    }

    public void setMsgBtnClick(OnMsgBtnClick click) {
        msgBtnClick = click;
    }

    public void setMsgProductClick(OnMsgProductClick click) {
        msgProductClick = click;
    }

    void setStyle(MessageListStyle style) {
        this.style = style;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Adds the newest message; scroll: show it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        messages.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /** Adds older messages after those shown, oldest last. */
    public void addToEnd(List<MESSAGE> messages) {
        int start = this.messages.size();
        this.messages.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    private CustomMsgConfig customConfig(int viewType) {
        for (CustomMsgConfig config : customConfigs) {
            if (config.getViewType() == viewType) {
                return config;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CustomMsgConfig config = customConfig(viewType);
        if (config == null) {
            return new TextMessageHolder<MESSAGE>(parent.getContext(),
                    viewType == IMessage.MessageType.SEND_TEXT.ordinal());
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(config.getResourceId(), parent, false);
        try {
            return config.getClazz().getDeclaredConstructor(View.class, boolean.class)
                    .newInstance(view, config.getIsSender());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make the holder " + config.getClazz(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseMessageViewHolder<MESSAGE> messageHolder = (BaseMessageViewHolder<MESSAGE>) holder;
        messageHolder.mContext = holder.itemView.getContext();
        messageHolder.mImageLoader = imageLoader;
        messageHolder.mMsgClickListener = msgClickListener;
        messageHolder.mMsgBtnClick = msgBtnClick;
        messageHolder.mMsgProductClick = msgProductClick;
        if (holder instanceof DefaultMessageViewHolder) {
            ((DefaultMessageViewHolder) holder).applyStyle(style);
        }
        messageHolder.onBind(messages.get(position));
    }

    /** A text message: its time label, then the avatar and the bubble. */
    static final class TextMessageHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
            implements DefaultMessageViewHolder {
        private final boolean isSender;
        private final TextView timeView;
        private final TextView nameView;
        private final TextView bubbleView;
        private final ImageView avatarView;
        private boolean showName;

        TextMessageHolder(Context context, boolean isSender) {
            super(new LinearLayout(context));
            this.isSender = isSender;
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = dp(context, 10);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            timeView = new TextView(context);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            timeView.setTextColor(Color.GRAY);
            timeView.setGravity(Gravity.CENTER_HORIZONTAL);
            root.addView(timeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(isSender ? Gravity.END : Gravity.START);
            avatarView = new ImageView(context);
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(isSender ? Gravity.END : Gravity.START);
            nameView = new TextView(context);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameView.setTextColor(Color.GRAY);
            bubbleView = new TextView(context);
            bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            bubbleView.setTextColor(isSender ? Color.WHITE : Color.BLACK);
            bubbleView.setPadding(pad, pad, pad, pad);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setCornerRadius(dp(context, 8));
            bubble.setColor(isSender ? Color.rgb(0xE0, 0x3A, 0x3A) : Color.rgb(0xF2, 0xF2, 0xF2));
            bubbleView.setBackground(bubble);
            bubbleView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
            column.addView(nameView);
            column.addView(bubbleView);
            int avatarSize = dp(context, 40);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isSender) {
                columnParams.rightMargin = pad;
                row.addView(column, columnParams);
                row.addView(avatarView, avatarParams);
            } else {
                columnParams.leftMargin = pad;
                row.addView(avatarView, avatarParams);
                row.addView(column, columnParams);
            }
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private static int dp(Context context, float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        @Override
        public void applyStyle(MessageListStyle style) {
            showName = isSender ? style.getShowSenderDisplayName() : style.getShowReceiverDisplayName();
        }

        @Override
        public void onBind(final MESSAGE message) {
            String time = message.getTimeString();
            timeView.setText(time);
            timeView.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
            bubbleView.setText(message.getText());
            IUser user = message.getFromUser();
            nameView.setText(user == null ? "" : user.getDisplayName());
            nameView.setVisibility(showName && user != null ? View.VISIBLE : View.GONE);
            String avatar = user == null ? null : user.getAvatarFilePath();
            avatarView.setImageDrawable(null);
            if (mImageLoader != null && !TextUtils.isEmpty(avatar)) {
                mImageLoader.loadAvatarImage(avatarView, avatar);
            }
            bubbleView.setOnClickListener(v -> {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            });
        }
    }
}
