package com.evsazo.bcfa.main.lssue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.AttenttionBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Adapter for the list of followed users; each row is bound from one AttenttionBean.
 */
public class AttenttionAdapter extends ListBaseAdapter<AttenttionBean> {

    public AttenttionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_attention;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        // items holds the list handed over through replaceAll, so position indexes that list
        // directly.
        AttenttionBean bean = items.get(position);

        CircleImageView pic = (CircleImageView) holder.findView(R.id.pic);
        TextView nameText = (TextView) holder.findView(R.id.name);
        TextView contentText = (TextView) holder.findView(R.id.status);


        if (!TextUtils.isEmpty(bean.getFans_name()))
            nameText.setText(bean.getFans_name());
        else
            nameText.setText("");

        // Empty or null photo URLs are skipped and the default avatar is shown, so a recycled row
        // keeps no previous image.
        if (!TextUtils.isEmpty(bean.getFans_photo()))
            BitmapUtil.displayImage(bean.getFans_photo(), pic, context);
        else
            pic.setImageResource(R.drawable.default_user_icon);

        // Empty status clears the old text on a recycled row.
        if (!TextUtils.isEmpty(bean.getStatus()))
            contentText.setText(bean.getStatus());
        else
            contentText.setText("");
    }
}
