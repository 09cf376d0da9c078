/*
 * Binds each discount entry to a list row showing its name, threshold text, amount, date, a
 * selection mark, and one thumbnail image shared by every row. The discount type sets the amount's
 * colour. For types 1, 2, 3 and 5, a non-empty threshold sets the amount to 15sp and shows the
 * threshold view; otherwise the amount is 20sp and the threshold view is hidden. Type 4 always
 * uses 20sp and hides the threshold. Each position reports its own view type, and every type
 * inflates the same layout.
 */
package com.evsazo.bcfa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.shoppingcart.ProductDiscountListBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;

public class DiscountChildAdapter extends ListBaseAdapter<ProductDiscountListBean> {
    /**
     * One URL passed at construction and loaded into the thumbnail of every row; when empty, no
     * image is loaded.
     */
    private String imageUrl;

    public DiscountChildAdapter(Context context,String url) {
        super(context);
        this.imageUrl = url;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        ProductDiscountListBean bean = items.get(position);
        AppCompatImageView checkbox = holder.findView(R.id.checkbox);
        TextView tvName = holder.findView(R.id.name);
        TextView deadline = holder.findView(R.id.discount_price);
        TextView price = holder.findView(cn.jiguang.imui.R.id.price);
        TextView time = holder.findView(R.id.time);
        AppCompatImageView imageView = holder.findView(cn.jiguang.imui.R.id.thumb);

        if(!TextUtils.isEmpty(bean.getDiscountName())){
            tvName.setText(bean.getDiscountName());
        }else {
            tvName.setText("");
        }
        //满减显示文字
        if(!TextUtils.isEmpty(bean.getThreshold())){
            deadline.setText(bean.getThreshold());
        }

        LogUtil.Companion.getInstance().d("==isCheck:"+bean.getIsCheck());
        //判断是否可用
        checkbox.setSelected(bean.getIsCheck() == 1);
        // Colour, size and threshold visibility change only when the discount text is non-empty.
        // For a type outside 1 to 5, the text is still set but the earlier styling of the view
        // stays as it was.
        if(!TextUtils.isEmpty(bean.getDiscount())){
            switch (bean.getDiscountType()){
                // Example: type 1 with threshold text gives a 15sp amount with the threshold view
                // visible; the same type without threshold gives a 20sp amount with the threshold
                // view gone.
                case 1:
                    price.setTextColor(Color.parseColor("#DD1A21"));
                    //满减
                    if(!TextUtils.isEmpty(bean.getThreshold())){
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        deadline.setVisibility(View.VISIBLE);
                    }else {
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        deadline.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    price.setTextColor(Color.parseColor("#FD203A"));
                    if(!TextUtils.isEmpty(bean.getThreshold())){
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        deadline.setVisibility(View.VISIBLE);
                    }else {
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        deadline.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    price.setTextColor(Color.parseColor("#F65C8C"));
                    if(!TextUtils.isEmpty(bean.getThreshold())){
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        deadline.setVisibility(View.VISIBLE);
                    }else {
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        deadline.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    price.setTextColor(Color.parseColor("#FE5825"));
                    if(!TextUtils.isEmpty(bean.getThreshold())){
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        deadline.setVisibility(View.VISIBLE);
                    }else {
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        deadline.setVisibility(View.GONE);
                    }
                    break;
                // Type 4 ignores the threshold entirely, so its threshold view is hidden even when
                // threshold text exists.
                case 4:
                    price.setTextColor(Color.parseColor("#F5543E"));
                    price.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                    deadline.setVisibility(View.GONE);
                    break;
            }
            price.setText(bean.getDiscount());
        }else {
            price.setText("");
        }

        if(!TextUtils.isEmpty(bean.getDateTime())){
            time.setText(bean.getDateTime());
        }else {
            time.setText("");
        }
        // An empty URL skips the load and leaves whatever the image view already holds.
        if(!TextUtils.isEmpty(imageUrl)){
            BitmapUtil.displayImage(imageUrl, imageView, context);
        }

    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_discount_child;
    }

    /**
     * Returning the position makes each row its own view type, while getLayoutIdForViewType
     * ignores the type and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
