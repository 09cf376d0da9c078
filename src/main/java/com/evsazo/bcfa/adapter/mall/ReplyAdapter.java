/*
 * Shows discussion replies, where each DiscoverReplyBean chooses through getLayuotType() between a
 * reply row and an empty-state row. Reply rows get the avatar, user name, text and creation time,
 * while empty-state rows keep their layout as inflated and receive no data.
 */
package com.evsazo.bcfa.adapter.mall;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.discover.DiscoverReplyBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReplyAdapter extends ListBaseAdapter<DiscoverReplyBean> {

    /**
     * These values must match what getLayuotType() returns; TYPE_EMPTY marks a placeholder item,
     * not a real reply.
     */
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_EMPTY = 0;


    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        // Only reply rows are bound. An item of any other type is left exactly as its layout was
        // inflated.
        if (getItemViewType(position) == TYPE_REPLY) {
            CircleImageView user_thumb = holder.findView(R.id.user_thumb);
            TextView user_name = holder.findView(cn.jiguang.imui.R.id.user_name);
            TextView user_content = holder.findView(R.id.user_content);
            TextView user_date = holder.findView(R.id.user_date);
            DiscoverReplyBean reply = getItems().get(position);
            // An empty field clears the matching view's current content.
            if(!TextUtils.isEmpty(reply.getUserPhoto())){
                // A missing photo falls back to the bundled default_user_icon drawable instead of
                // leaving the avatar blank.
                BitmapUtil.displayImage(reply.getUserPhoto(), user_thumb, context);
            } else {
                user_thumb.setImageResource(R.drawable.default_user_icon);
            }
            if(!TextUtils.isEmpty(reply.getUserName())){
                user_name.setText(reply.getUserName());
            } else {
                user_name.setText("");
            }
            if(!TextUtils.isEmpty(reply.getMain())){
                user_content.setText(reply.getMain());
            } else {
                user_content.setText("");
            }
            if(!TextUtils.isEmpty(reply.getCreatetime())){
                user_date.setText(reply.getCreatetime());
            } else {
                user_date.setText("");
            }
        }
    }

    public ReplyAdapter(Context context) {
        super(context);
    }

    /**
     * Only the two constants map to layouts; any other type returns 0.
     */
    @Override
    public int getLayoutIdForViewType(int viewType) {
        switch (viewType) {
            case TYPE_REPLY:
                return R.layout.item_discover_reply;
            case TYPE_EMPTY:
                return R.layout.edpty_discover;
        }

        return 0;
    }

    /**
     * The row type comes straight from the bean, so the data alone decides whether a reply row or
     * the empty-state layout is used for each position.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayuotType();
    }
}
