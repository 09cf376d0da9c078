/*
 * Binds BrandMakerBean items in a BaseQuickAdapter list: convert shows the bean's home image in a
 * round image view, hiding it when the URL is empty, and sets the title text, clearing it when
 * empty.
 */
package com.evsazo.bcfa.adapter.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.home.BrandMakerBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MakerAdapter extends BaseQuickAdapter<BrandMakerBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, BrandMakerBean model) {
        CustomRoundImageView thumb = holder.getView(R.id.goods_icon);// 封面
        TextView goodName = holder.getView(R.id.goods_name);// 标题

        // 商品图标
        if(!TextUtils.isEmpty(model.getHomeimg())){
            thumb.setVisibility(View.VISIBLE);
            BitmapUtil.displayImage(model.getHomeimg(),thumb,mContext);
        }else{
            thumb.setVisibility(View.GONE);
        }

        // 商品名称
        if(!TextUtils.isEmpty(model.getTitle())){
            goodName.setText(model.getTitle());
        }else{
            goodName.setText("");
        }
    }

    protected MakerAdapter() {
        super(0, null);
    }
}
