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

/**
 * Adapter for the received comments; each row is bound from one CommentBean.
 */
public class CommentAdapter extends ListBaseAdapter<CommentBean> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_comment;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList is the list passed to setDataList.
        CommentBean bean = mDataList.get(position);

        CircleImageView pic = (CircleImageView) holder.getView(R.id.pic);
        TextView nameText = (TextView) holder.getView(R.id.name);
        TextView contentText = (TextView) holder.getView(R.id.content);
        TextView dateText = (TextView) holder.getView(R.id.date);
        AppCompatImageView icon = (AppCompatImageView) holder.getView(R.id.icon_status);

        // A null or empty photo, name or date leaves the view untouched, so recycled rows can keep
        // stale values.
        if (!TextUtils.isEmpty(bean.getUserPhoto()))
            BitmapUtil.displayImage(bean.getUserPhoto(), pic, mContext);

        if (!TextUtils.isEmpty(bean.getUserName()))
            nameText.setText(bean.getUserName());

        if (!TextUtils.isEmpty(bean.getCreatetime()))
            dateText.setText(bean.getCreatetime());
    }
}
