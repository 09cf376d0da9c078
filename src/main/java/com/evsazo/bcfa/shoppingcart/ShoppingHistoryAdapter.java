/*
 * Binds rows for previously added products, each with image, name, spec, struck-through original
 * price, current price, quantity, a check box and an activity tag. Every field is written on each
 * bind, cleared or hidden when there is no data, so recycled rows show nothing left from an
 * earlier product. Tapping the check box reports the product through the listener's
 * onProductCheck.
 */
package com.evsazo.bcfa.shoppingcart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.shoppingcart.HistoryProductBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

/**
 * 购物车
 */
public class ShoppingHistoryAdapter extends ListBaseAdapter<HistoryProductBean> {

    /**
     * Optional; with none set, check box taps are ignored.
     */
    private ProductActionListener listener;

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_shopping_history;
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    public ShoppingHistoryAdapter(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        final HistoryProductBean productListBean = items.get(position);

        ImageView imgView = holder.findView(R.id.item_shopping_img);
        TextView tagView = holder.findView(R.id.tag);
        // Image and title are set only when non-empty. Otherwise the view is cleared.
        if (!TextUtils.isEmpty(productListBean.getProductImg())) {
            BitmapUtil.displayImage(productListBean.getProductImg(), imgView, context);
        } else {
            imgView.setImageDrawable(null);
        }

        TextView title = holder.findView(R.id.item_shopping_title);
        if (!TextUtils.isEmpty(productListBean.getProductName())) {
            title.setText(productListBean.getProductName());
        } else {
            title.setText("");
        }

        TextView spec = holder.findView(R.id.shopping_spec);
        spec.setText(productListBean.getSkuSpec());

        TextView old = holder.findView(R.id.shopping_old_price);
        old.setText("¥"+productListBean.getOriginalPrice());
        // setFlags replaces the paint's whole flag set, so only strike-through and anti-aliasing
        // stay on for this view.
        old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        TextView price = holder.findView(R.id.shopping_price);
        price.setText("¥" + productListBean.getSpecPrice());

        ImageView checkBox = holder.findView(R.id.checkbox);
        // Selected state drives the check box drawable from the bean's isCheck.
        checkBox.setSelected(productListBean.isCheck());

        // The quantity view id comes from the cn.jiguang.imui R class, not this app's.
        TextView numView = holder.findView(cn.jiguang.imui.R.id.num);
        // The quantity shows only when positive. For 0 or less the view is cleared.
        if(productListBean.getProductSum() > 0) {
            numView.setText("x"+productListBean.getProductSum());
        } else {
            numView.setText("");
        }

        // Every branch sets the tag's visibility, which a recycled row needs so a tag from a
        // previous product does not linger. CASH_COUPON and RETURN_COUPON share the red background
        // and differ only in text; RECHARGE_COUPON, unknown types and an empty type hide the tag.
        if (!TextUtils.isEmpty(productListBean.getActivityType())) {
            switch (productListBean.getActivityType()) {
                case "CASH_COUPON"://”用券减免”
                case "RETURN_COUPON"://"红包返现"
                    tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
                    // The inner comparison picks the text within the shared case: RETURN_COUPON
                    // gets 红包返现 and CASH_COUPON gets 用券减免.
                    if (productListBean.getActivityType().equals("RETURN_COUPON")) {
                        tagView.setText("红包返现");
                    } else {
                        tagView.setText("用券减免");
                    }
                    tagView.setVisibility(View.VISIBLE);
                    break;
                case "SECKILL"://限时秒杀
                    tagView.setText("限时秒杀");
                    tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
                    tagView.setVisibility(View.VISIBLE);
                    break;
                case "RECHARGE_COUPON":
                    tagView.setVisibility(View.GONE);
                    break;
                case "OLD_FOR_NEW":
                    tagView.setText("补贴换购");
                    tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_violet_4corners);
                    tagView.setVisibility(View.VISIBLE);
                    break;
                case "CASH_SCORE":
                    tagView.setText("精选返积分");
                    tagView.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_blue_4corners);
                    tagView.setVisibility(View.VISIBLE);
                    break;
                default:
                    tagView.setVisibility(View.GONE);
                    break;
            }
        } else {
            tagView.setVisibility(View.GONE);
        }

        // The lambda captures this bind's bean, so the callback reports the product the row
        // currently shows.
        checkBox.setOnClickListener(v -> onProductClick(productListBean,v));
    }

    /**
     * Forwards to the listener's onProductCheck, doing nothing when no listener is set.
     */
    private void onProductClick(HistoryProductBean bean, View v) {
        if (listener != null) {
            listener.onProductCheck(bean);
        }
    }

    /**
     * Of its three callbacks, this adapter calls only onProductCheck.
     */
    public interface ProductActionListener {
        void onProductClick(HistoryProductBean bean);
        void onProductCheck(HistoryProductBean bean);
        void onProductRemove(HistoryProductBean bean);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
