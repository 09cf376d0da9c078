/*
 * Binds SnapUpBean rows to the item_snap_up layout. bindItem looks up the picture, content and
 * time views but sets only the divider line, hiding it under the last row.
 */
package com.evsazo.bcfa.adapter.production;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.evsazo.bcfa.bean.product.SnapUpBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class SnapUpAdapter extends ListBaseAdapter<SnapUpBean> {
    public SnapUpAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return com.evsazo.bcfa.R.layout.item_snap_up;
    }

    @Override
    public void bindItem(SuperViewHolder holder, final int position) {
        final SnapUpBean bean = items.get(position);

        CircleImageView userPic = holder.findView(R.id.user_pic);
        TextView userContent = holder.findView(com.evsazo.bcfa.R.id.user_content);
        TextView userTime = holder.findView(com.evsazo.bcfa.R.id.user_time);
        View line = holder.findView(R.id.line);

        // With three items, position 2 hides the line and positions 0 and 1 show it; both branches
        // set visibility so a reused holder can't keep the other state.
        if(position == (items.size()-1)){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
    }
}
