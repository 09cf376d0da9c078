/*
 * Builds one pager page per MakerPhotoBean on top of BasePVAdapter, inflating item_detail_photo
 * and loading the bean's image URL into its resizable thumb view through BitmapUtil.
 */
package com.evsazo.bcfa.main.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.main.maker.bean.MakerPhotoBean;
import com.evsazo.lwblibrary.base.adapter.BasePVAdapter;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.widget.image.ResizableImageView;

import java.util.List;

public class DetailPhotoAdapter extends BasePVAdapter<MakerPhotoBean> {

    public DetailPhotoAdapter(Context mContext, List<MakerPhotoBean> mList) {
        super(mContext, mList);
    }

    @Override
    public View createItemView(ViewGroup container, MakerPhotoBean model, int position) {
        // With a null parent, the root's layout_ attributes in item_detail_photo are not applied,
        // and the view returned here is not yet attached to the container.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_detail_photo, null);
        ResizableImageView thumb =layout.findViewById(R.id.thumb);
        BitmapUtil.displayImage(model.getImageUrl(), thumb,mContext);
        return layout;
    }

}
