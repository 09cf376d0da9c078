/*
 * Shows MallNavBean channel entries, each as an image and a name in the single item_mall_block
 * layout, whatever the row's view type.
 */
package com.evsazo.bcfa.adapter.mall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.mall.MallNavBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

public class MallBlockAdapter extends ListBaseAdapter<MallNavBean> {
    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        ImageView iv = holder.findView(R.id.block_iv);
        TextView block_name = holder.findView(R.id.block_name);
        MallNavBean mallNavbean = items.get(position);
        // A null bean leaves the row's image and name as they already were.
        if (mallNavbean != null) {
            // An empty logo URL skips the image load, so the ImageView keeps whatever it already
            // shows.
            if (!TextUtils.isEmpty(mallNavbean.getBigLogo())) {
                BitmapUtil.displayImageGifSTL(mallNavbean.getBigLogo(), iv, 0, context);
            }
            // Without a channel name, the label is removed from the layout with GONE instead of
            // being left blank.
            if (!TextUtils.isEmpty(mallNavbean.getChannelName())) {
                block_name.setText(mallNavbean.getChannelName());
                block_name.setVisibility(View.VISIBLE);
            } else {
                block_name.setVisibility(View.GONE);
            }
        }
    }

    public MallBlockAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_mall_block;
    }

    /**
     * Each row's view type is its position; getLayoutIdForViewType ignores the value.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
