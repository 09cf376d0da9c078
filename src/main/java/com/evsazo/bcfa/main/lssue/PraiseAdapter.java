/*
 * Binds one PraiseBean per row: an avatar from the user photo URL or a default icon, the user name
 * and the creation time.
 */
package com.evsazo.bcfa.main.lssue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.lssue.PraiseBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class PraiseAdapter extends ListBaseAdapter<PraiseBean> {

    public PraiseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        // Every row uses this layout, whatever the view type.
        return R.layout.item_praise;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        // position indexes the adapter's items list directly.
        PraiseBean bean = items.get(position);

        CircleImageView pic = (CircleImageView) holder.findView(R.id.pic);
        TextView nameText = (TextView) holder.findView(R.id.name);
        TextView dateText = (TextView) holder.findView(R.id.date);

        // Each of the three fields is either filled or reset to a default, so a recycled row shows
        // nothing from its previous item.
        if (!TextUtils.isEmpty(bean.getUserPhoto()))
            BitmapUtil.displayImage(bean.getUserPhoto(), pic, context);
        else
            pic.setImageResource(R.drawable.default_user_icon);

        if (!TextUtils.isEmpty(bean.getUserName()))
            nameText.setText(bean.getUserName());
        else
            nameText.setText("");

        if (!TextUtils.isEmpty(bean.getCreatetime()))
            dateText.setText(bean.getCreatetime());
        else
            dateText.setText("");
    }
}
