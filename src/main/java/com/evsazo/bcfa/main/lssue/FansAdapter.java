package com.evsazo.bcfa.main.lssue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.FansBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Adapter for the fans list; each row is bound from one FansBean.
 */
public class FansAdapter extends ListBaseAdapter<FansBean> {

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_fans;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        // items holds the list passed to replaceAll.
        FansBean bean = items.get(position);

        CircleImageView pic = (CircleImageView) holder.findView(R.id.pic);
        TextView nameText = (TextView) holder.findView(R.id.name);
        TextView contentText = (TextView) holder.findView(R.id.status);


        if (!TextUtils.isEmpty(bean.getFans_name()))
            nameText.setText(bean.getFans_name());
        else
            nameText.setText("");

        // An empty photo URL skips loading and shows the default avatar, so a reused row keeps no
        // earlier image.
        if (!TextUtils.isEmpty(bean.getFans_photo()))
            BitmapUtil.displayImage(bean.getFans_photo(), pic, context);
        else
            pic.setImageResource(R.drawable.default_user_icon);

        // An empty status clears the view.
        if (!TextUtils.isEmpty(bean.getStatus()))
            contentText.setText(bean.getStatus());
        else
            contentText.setText("");
    }
}
