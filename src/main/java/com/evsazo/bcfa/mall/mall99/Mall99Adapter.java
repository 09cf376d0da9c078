/*
 * Binds SecondsKillGoodsBean items into rows showing the product image and name, up to three buyer
 * avatars, a buyer count, the current and struck-through original price, and a progress bar with a
 * percentage label. ListBaseAdapter supplies the items and context. bindItem resets each view
 * before filling it, so reused rows carry nothing over.
 */
package com.evsazo.bcfa.mall.mall99;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsazo.bcfa.R;

import com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Mall99Adapter extends ListBaseAdapter<SecondsKillGoodsBean> {

    /**
     * Every view type maps to the same row layout.
     */
    @Override
    public int getLayoutIdForViewType(int i) {
        return R.layout.item_mall_99;
    }

    public Mall99Adapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        SecondsKillGoodsBean item = items.get(position);
        CustomRoundImageView iv = holder.findView(R.id.thumb);
        TextView title = holder.findView(R.id.title);
        CircleImageView userIcon1 = holder.findView(R.id.user_icon1);
        CircleImageView userIcon2 = holder.findView(R.id.user_icon2);
        CircleImageView userIcon3 = holder.findView(R.id.user_icon3);
        TextView num = holder.findView(R.id.num_people);
        TextView price = holder.findView(R.id.price_value);
        TextView oldPrice = holder.findView(R.id.price_o_value);
        RelativeLayout progressView = holder.findView(R.id.progress_view);
        TextView progressValue = holder.findView(R.id.progress_value);
        ProgressBar progress = holder.findView(R.id.progress);
        // This fixed value is overwritten by the item's percentage at the end of bindItem.
        progress.setProgress(40);

        if (!TextUtils.isEmpty(item.getProductImg())){
            BitmapUtil.displayImage(item.getProductImg(),iv,context);
        } else {
            iv.setImageDrawable(null);
        }
        // An empty name sets blank text rather than hiding the title view.
        if (!TextUtils.isEmpty(item.getProductName())){
            title.setText(item.getProductName());
        } else {
            title.setText("");
        }
        // All three avatars are cleared first, so a row reused for an item with fewer buyer images
        // shows no leftovers.
        userIcon1.setImageDrawable(null);
        userIcon2.setImageDrawable(null);
        userIcon3.setImageDrawable(null);
        // Only indexes 0 to 2 map to avatars. With five URLs the first three are shown; with one
        // URL only the first avatar is filled and the other two stay empty.
        for (int i = 0; i < item.getUserImgList().size(); i++) {
            if (i == 0){
                BitmapUtil.displayImage(item.getUserImgList().get(i),userIcon1,context);
            }else if (i == 1){
                BitmapUtil.displayImage(item.getUserImgList().get(i),userIcon2,context);
            }else if (i == 2){
                BitmapUtil.displayImage(item.getUserImgList().get(i),userIcon3,context);
            }
        }
        // The volume is wrapped in fixed purchase-count text.
        num.setText("已有"+item.getVolume()+"人购买");
        price.setText(""+item.getPrice());
        oldPrice.setText("¥"+item.getOriginalPrice());
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The same percentage drives both the bar and the label; for example, 65 sets the bar to
        // 65 and the label to "65%".
        progress.setProgress(item.getPercentage());
        progressValue.setText(item.getPercentage()+"%");
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

}
