/*
 * Builds one page view per MallHeadBgBean for a paged header banner: it inflates an image layout,
 * sizes the image and loads the bean's advert background image into it.
 */
package com.evsazo.bcfa.adapter.mall;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.mall.MallHeadBgBean;
import com.evsazo.lwblibrary.base.adapter.BasePVAdapter;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;

import java.util.List;

public class MallHeadBannerAdapter extends BasePVAdapter<MallHeadBgBean> {
    public MallHeadBannerAdapter(Context context, List<MallHeadBgBean> mData) {
        super(context, mData);
    }
    @Override
    public View createItemView(ViewGroup container, MallHeadBgBean item, int position) {
        // Inflated without a parent, so the root layout params in the XML are not applied; the
        // image size is set explicitly below.
        View convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_head_banner_image, null);
        ImageView imageView  = convertView.findViewById(cn.jiguang.imui.R.id.thumb);
        // The adapter's context must be an Activity; any other Context throws ClassCastException
        // here.
        imageView.setLayoutParams(TCLayoutParamsUtil.getInstance().getLLLayoutParams((Activity)context, 750, 1200));
        // getAdvertBackImgVO() must be non-null for every item.
        BitmapUtil.displayImageDrawable(item.getAdvertBackImgVO().getBackgroundImg(), imageView, context);
        return convertView;
    }
}
