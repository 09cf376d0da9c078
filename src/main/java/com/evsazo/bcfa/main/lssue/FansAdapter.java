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

        // An empty photo URL skips loading, so a reused row keeps its earlier image.
        if (!TextUtils.isEmpty(bean.getFans_photo()))
            BitmapUtil.displayImage(bean.getFans_photo(), pic, context);

        // An empty status is not cleared on the view.
        if (!TextUtils.isEmpty(bean.getStatus()))
            contentText.setText(bean.getStatus());
    }
}
