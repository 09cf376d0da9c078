/*
 * Binds SecondsKillGoodsBean items into a compact row of image, name, price and remaining stock.
 * ListBaseAdapter supplies the items and context, and the row layout is the same for every view
 * type.
 */
package com.evsazo.bcfa.mall.mall99;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsazo.bcfa.R;

import com.evsazo.bcfa.bean.mall.SecondsKillGoodsBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

public class MallNew99Adapter extends ListBaseAdapter<SecondsKillGoodsBean> {

    @Override
    public int getLayoutIdForViewType(int i) {
        return R.layout.item_mall_new_99;
    }

    public MallNew99Adapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        SecondsKillGoodsBean item = items.get(position);
        CustomRoundImageView iv = holder.findView(R.id.thumb);
        TextView title = holder.findView(R.id.title);
        TextView price = holder.findView(R.id.price_value);
        TextView num = holder.findView(R.id.num);

        // Clearing the image and blanking the title on empty values keeps a reused row from
        // showing the previous item's data.
        if (!TextUtils.isEmpty(item.getProductImg())){
            BitmapUtil.displayImage(item.getProductImg(),iv,context);
        } else {
            iv.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(item.getProductName())){
            title.setText(item.getProductName());
        } else {
            title.setText("");
        }
        price.setText(""+item.getPrice());
        // The stock count is wrapped in fixed remaining-quantity text, and the price above is
        // shown without a currency sign.
        num.setText("仅剩"+item.getStock()+"件");
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

}
