/*
 * Feeds the big-image pager one zoomable PhotoView page for each image string in the adapter's
 * list. The image is loaded through BitmapUtil. A tap on the photo or on the view around it
 * finishes the hosting activity, if one can be found from the context.
 */
package com.evsazo.lwblibrary.function.bigimg;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.base.adapter.BasePVAdapter;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.system.SysUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnViewTapListener;

public class BigImgAdapter extends BasePVAdapter<String> {

    @Override
    public View createItemView(ViewGroup container, String data, int position) {
        // The layout is inflated without a parent, so the root's layout params are not resolved
        // against the pager.
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.item_big_image, null);
        final PhotoView iv_img = view.findViewById(ResourceIds.ViewIds.big_image_photo);
        BitmapUtil.displayImage(dataList.get(position), iv_img, context);
        // The view-tap and photo-tap listeners both close the viewer. When SysUtil finds no
        // Activity for the context, a tap does nothing.
        iv_img.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                Activity activity = SysUtil.INSTANCE.getActivity(context);
                if (activity != null)
                    activity.finish();
            }
        });
        iv_img.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                Activity activity = SysUtil.INSTANCE.getActivity(context);
                if (activity != null)
                    activity.finish();
            }
        });
        return view;
    }

    /**
     * The context and list are passed to BasePVAdapter, which provides the context and dataList
     * used in createItemView.
     */
    public BigImgAdapter(Context context, List<String> listData) {
        super(context, listData);
    }
}
