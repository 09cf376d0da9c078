/*
 * Fills category rows from advert relation beans, loading each bean's image into a round icon and
 * its name into a text label. The label is tinted with the constructor's color string when one is
 * usable.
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
public class MallBannerCategoryAdapter extends ListBaseAdapter<AdvertHomePageRelationResponseBean> {

    private String textColor;

    public MallBannerCategoryAdapter(Context context,String textColor) {
        super(context);
        this.textColor = textColor;
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return ResourceIds.LayoutIds.item_mall_banner_category;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so no two rows share a type, while the layout
        // returned above is the same for all of them.
        return position;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        AdvertHomePageRelationResponseBean bean = items.get(position);
        CustomRoundImageView iv_icom = holder.findView(ResourceIds.ViewIds.iv_icon);
        TextView tv_text = holder.findView(ResourceIds.ViewIds.tv_text);
        // A null or empty name leaves the label's existing text in place, and the color is then
        // not applied either.
        if(!TextUtils.isEmpty(bean.getName())){
            tv_text.setText(bean.getName());
            // Only strings longer than 6 characters are parsed, so "#00FF00" is used and "00FF00"
            // is not. An unparseable string makes Color.parseColor throw IllegalArgumentException.
            if(!TextUtils.isEmpty(textColor) && !textColor.equals("") && textColor.length() > 6){
                tv_text.setTextColor(Color.parseColor(textColor));
            }
        }

        if(!TextUtils.isEmpty(bean.getImg())){
            BitmapUtil.displayImage(bean.getImg(),iv_icom,context);
        }
    }
}
