/*
 * Binds one CommentBean per row of a single layout. The avatar comes from the user photo URL or
 * falls back to a default icon, and the row also shows the user name, the comment text and the
 * creation time.
 */
package com.evsazo.bcfa.main.lssue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.CommentBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter extends ListBaseAdapter<CommentBean> {

    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses this layout, whatever the view type.
     */
    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_comment;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        // items holds the list passed to replaceAll.
        CommentBean bean = items.get(position);

        CircleImageView pic = (CircleImageView) holder.findView(R.id.pic);
        TextView nameText = (TextView) holder.findView(R.id.name);
        TextView contentText = (TextView) holder.findView(R.id.content);
        TextView dateText = (TextView) holder.findView(R.id.date);
        AppCompatImageView icon = (AppCompatImageView) holder.findView(R.id.icon_status);

        // A null or empty photo shows the default avatar and a null or empty name or date clears
        // the view, so recycled rows keep no stale values.
        if (!TextUtils.isEmpty(bean.getUserPhoto()))
            BitmapUtil.displayImage(bean.getUserPhoto(), pic, context);
        else
            pic.setImageResource(R.drawable.default_user_icon);

        if (!TextUtils.isEmpty(bean.getUserName()))
            nameText.setText(bean.getUserName());
        else
            nameText.setText("");

        // Content is set without the empty check used for name and date. A null value reaches
        // setText directly, which shows it as empty text.
        contentText.setText(bean.getContent());

        if (!TextUtils.isEmpty(bean.getCreatetime()))
            dateText.setText(bean.getCreatetime());
        else
            dateText.setText("");
    }
}
