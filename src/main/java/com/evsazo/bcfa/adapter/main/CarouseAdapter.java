/*
 * Builds one carousel page per CarouselBean: method a inflates the banner layout, sizes its image
 * view through TCLayoutParamsUtil and loads the bean's image URL into it with BitmapUtil.
 */
package com.evsazo.bcfa.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.home.CarouselBean;
import com.evsazo.lwblibrary.base.adapter.BasePVAdapter;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;

public class CarouseAdapter extends BasePVAdapter<CarouselBean> {

    @Override
    public View a(ViewGroup viewGroup, CarouselBean model, int position) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner_image, null);
        ImageView thumb = (ImageView)inflate.findViewById(cn.jiguang.imui.R.id.thumb);
        // The 325, 325 size replaces whatever the layout file sets, so each page's image gets the
        // same dimensions.
        thumb.setLayoutParams(TCLayoutParamsUtil.getInstance().getLLLayoutParams((Activity)a,325, 325));
        // 设置图片
        BitmapUtil.displayImage(model.getImgUrl(),thumb,a);
        return inflate;
    }

    protected CarouseAdapter() {
        super(null, null);
    }
}
