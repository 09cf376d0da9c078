/*
 * Binds advert relation beans to category rows. Each row gets a round icon loaded from the bean's
 * image URL and a label taken from its name. The text color given to the constructor is applied to
 * every label that receives text.
 */
package com.evsazo.lwblibrary.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

/**
 * 品类
 */
public class MallBannerCategory2Adapter extends ListBaseAdapter<AdvertHomePageRelationResponseBean> {

    private String textColor;

    public MallBannerCategory2Adapter(Context context,String textColor) {
        super(context);
        this.textColor = textColor;
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return ResourceIds.LayoutIds.item_mall_banner_category2;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, but getLayoutIdForViewType ignores it, so every
        // row uses the same layout.
        return position;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        AdvertHomePageRelationResponseBean bean = items.get(position);
        CustomRoundImageView iv_icom = holder.findView(ResourceIds.ViewIds.iv_icon);
        TextView tv_text = holder.findView(ResourceIds.ViewIds.tv_text);
        if(!TextUtils.isEmpty(bean.getName())){
            tv_text.setText(bean.getName());
            // The color is parsed only when the string is longer than 6 characters: "#FF0000" (7
            // characters) is applied, while "FF0000" is skipped. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if(!TextUtils.isEmpty(textColor) && !textColor.equals("") && textColor.length() > 6){
                tv_text.setTextColor(Color.parseColor(textColor));
            }
        }

        if(!TextUtils.isEmpty(bean.getImg())){
            BitmapUtil.displayImage(bean.getImg(),iv_icom,context);
        }
    }
}
