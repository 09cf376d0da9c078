/*
 * Binds each ServiceBean row to the item_product_service_dialog layout. It fills an image and a
 * description when present, and shows both only when the bean's isShow value is 2.
 */
package com.evsazo.bcfa.adapter.production;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.evsazo.bcfa.bean.product.ServiceBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public class ProductServiceAdapter extends ListBaseAdapter<ServiceBean> {
    public ProductServiceAdapter(Context context) {
        super(context);
    }

    /**
     * Returning the position gives every row its own view type; getLayoutIdForViewType ignores the
     * type and inflates the same layout for all.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return com.evsazo.bcfa.R.layout.item_product_service_dialog;
    }

    @Override
    public void bindItem(SuperViewHolder holder, final int position) {
        final ServiceBean bean = items.get(position);

        CustomImageView thumb = holder.findView(R.id.thumb);
        TextView content = holder.findView(R.id.content);

        // Empty image or description values are skipped rather than cleared, so the view keeps
        // whatever it held before.
        if(!TextUtils.isEmpty(bean.getImg())){
            thumb.setScaleType(ImageView.ScaleType.MATRIX);
            ViewExtKt.setImage(thumb,bean.getImg());
        }

        if(!TextUtils.isEmpty(bean.getDesc())){
            content.setText(bean.getDesc());
        }

        // isShow is unboxed here, so it must not be null; any other value, e.g. 1, hides both the
        // image and the text.
        if(bean.getIsShow().intValue() == 2){
            thumb.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
        }else{
            thumb.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }
    }
}
