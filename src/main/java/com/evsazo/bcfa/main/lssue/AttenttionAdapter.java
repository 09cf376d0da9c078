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
    public int getLayoutId(int viewType) {
        return R.layout.item_attention;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList is the list handed over through setDataList, so position indexes that list
        // directly.
        AttenttionBean bean = mDataList.get(position);

        CircleImageView pic = (CircleImageView) holder.getView(R.id.pic);
        TextView nameText = (TextView) holder.getView(R.id.name);
        TextView contentText = (TextView) holder.getView(R.id.status);


        if (!TextUtils.isEmpty(bean.getFans_name()))
            nameText.setText(bean.getUserName());

        // Empty or null photo URLs are skipped, so a recycled row keeps its previous image.
        if (!TextUtils.isEmpty(bean.getFans_photo()))
            BitmapUtil.displayImage(bean.getFans_photo(), pic, mContext);

        // Empty status leaves the old text in place on a recycled row.
        if (!TextUtils.isEmpty(bean.getStatus()))
            contentText.setText(bean.getStatus());
    }
}
