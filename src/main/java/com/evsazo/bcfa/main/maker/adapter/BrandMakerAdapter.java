/*
 * Shows BrandMakerBean items as list rows of item_maker_list, one cropped thumbnail and one title
 * per row, reading each item from the base adapter's mDataList by position. Only the thumbnail is
 * reset when its value is missing.
 */
package com.evsazo.bcfa.main.maker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.home.BrandMakerBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

public class BrandMakerAdapter extends ListBaseAdapter<BrandMakerBean> {

    public BrandMakerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_maker_list;
    }

    @Override
    public void onBindItem(SuperViewHolder holder, int position) {
        BrandMakerBean bean = mDataList.get(position);
        ImageView thumb = (ImageView) holder.getView(R.id.maker_goods_thumb);
        // A null or empty image URL skips loading entirely, and the image view is cleared.
        if (!TextUtils.isEmpty(bean.getDpimg())){
            BitmapUtil.displayCropImage(bean.getDpimg(),thumb,mContext);
        } else {
            thumb.setImageDrawable(null);
        }
        TextView title = (TextView) holder.getView(R.id.maker_goods_name);
        // A null or empty title leaves whatever text the recycled row already shows, unlike the
        // thumbnail above, which is cleared.
        if (!TextUtils.isEmpty(bean.getTitle())){
            title.setText(bean.getTitle());
        }
    }

}
