/*
 * Binds each shopping-cart product to a row of item_shopping_list: image, name, spec,
 * struck-through original price, current price, check state, quantity and an activity tag.
 * bindItem reads the row's ShoppingBean.ProductListBean from items and sets every view again on
 * each call, so a reused row keeps nothing from the product it showed before. Taps on the
 * checkbox, spec and quantity go through the private handlers to the ItemActionListener given by
 * setListener. When no listener is set, those taps are ignored.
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
import com.evsazo.bcfa.bean.shoppingcart.ShoppingBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;

public class ShoppingListAdapter extends ListBaseAdapter<ShoppingBean.ProductListBean> {

    /**
     * Callbacks receive the row's bean itself, not its position, so the receiver works on the
     * exact product object that was bound.
     */
    public interface ItemActionListener {
        void onItemClick(ShoppingBean.ProductListBean data);

        void onCheckClick(ShoppingBean.ProductListBean data);

        void onDeleteClick(ShoppingBean.ProductListBean data);
    }

    /**
     * Null until setListener is called, and both handlers check it before calling.
     */
    private ItemActionListener listener;

    public ShoppingListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_shopping_list;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(SuperViewHolder holder, int position) {
        // position indexes items directly, so it has to lie within the list held by the base
        // adapter.
        final ShoppingBean.ProductListBean data = items.get(position);
        ImageView mProductImage = holder.findView(R.id.shopping_image);
        TextView mProductHandel = holder.findView(R.id.tag);
        // An empty or null image URL clears the drawable, so the image of the row's earlier
        // product does not stay on screen.
        if (!TextUtils.isEmpty(data.getProductImg())) {
            BitmapUtil.displayImage(data.getProductImg(), mProductImage, com.evsazo.lwblibrary.ResourceIds.DrawableIds.placeholderImage, context);
        } else {
            mProductImage.setImageDrawable(null);
        }
        TextView mProductName = holder.findView(R.id.tagname);
        if (!TextUtils.isEmpty(data.getProductName())) {
            mProductName.setText(data.getProductName());
        } else {
            mProductName.setText("");
        }
        TextView mShoppingSpec = holder.findView(R.id.shopping_spec);
        mShoppingSpec.setText(data.getSkuSpec());

        TextView mShoppingOldPrice = holder.findView(R.id.shopping_old_price);
        // The price is joined with an empty string to turn it into text for MoneyUtil.moneyPrice,
        // and the yen sign goes in front of the result.
        mShoppingOldPrice.setText("¥" + MoneyUtil.moneyPrice(data.getOriginalPrice() + ""));
        // setFlags replaces every paint flag with only these two, so anti-aliasing has to be
        // listed again next to the strike-through.
        mShoppingOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线

        TextView mShoppingPrice = holder.findView(R.id.tv_shopping_price);
        mShoppingPrice.setText("¥" + MoneyUtil.moneyPrice(data.getSpecPrice() + ""));

        ImageView mSelect = holder.findView(R.id.checkbox);
        mSelect.setSelected(data.isCheck());

        // This id comes from the cn.jiguang.imui resource class, not the app's own R, and the
        // quantity view is found by it.
        TextView mSpecName = holder.findView(cn.jiguang.imui.R.id.num);
        // The quantity is written only for counts above zero; zero or negative clears the text.
        if (data.getProductSum() > 0) {
            // For a count of 3 the text becomes x3.
            mSpecName.setText("x" + data.getProductSum());
        } else {
            mSpecName.setText("");
        }


        //  购物车活动类型，是否显示标签
        if(!TextUtils.isEmpty(data.getActivityType())) {
            // Every branch here, and the empty case below, sets the tag's visibility, so a reused
            // row never keeps the tag of its earlier product. Unknown types fall to default and
            // hide the tag.
            switch (data.getActivityType()) {
                case "SECKILL": //秒杀活动
                    mProductHandel.setText("限时秒杀");
                    mProductHandel.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
                    mProductHandel.setVisibility(View.VISIBLE);
                    break;
                case "OLD_FOR_NEW": //旧换新
                    mProductHandel.setText("补贴换购");
                    mProductHandel.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_violet_4corners);
                    mProductHandel.setVisibility(View.VISIBLE);
                    break;
                case "RETURN_COUPON": //返现优惠券
                case "CASH_COUPON": //现金优惠券
                    // The two coupon types share the red background and differ only in text:
                    // RETURN_COUPON takes the first label and CASH_COUPON the second.
                    mProductHandel.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_red_4corners);
                    if (data.getActivityType().equals("RETURN_COUPON"))
                        mProductHandel.setText("红包返现");
                    else mProductHandel.setText("用券减免");
                    mProductHandel.setVisibility(View.VISIBLE);
                    break;
                case "RECHARGE_COUPON": //预充值优惠券
                    // RECHARGE_COUPON shows no tag, the same as an unknown type.
                    mProductHandel.setVisibility(View.GONE);
                    break;
                case "CASH_SCORE": //商城积分赠送
                    mProductHandel.setText("精选返积分");
                    mProductHandel.setBackgroundResource(R.drawable.bg_ltop_and_rbottom_blue_4corners);
                    mProductHandel.setVisibility(View.VISIBLE);
                    break;
                default:
                    mProductHandel.setVisibility(View.GONE);
                    break;
            }
        }else{
            mProductHandel.setVisibility(View.GONE);
        }
        // The lambdas capture this bind's data, so each rebind replaces them with listeners for
        // the new product.
        mSelect.setOnClickListener(view -> handleCheckClick(data, view));
        // The spec and the count open the spec dialog of the row's product.
        mShoppingSpec.setOnClickListener(view -> handleItemClick(data));
        mSpecName.setOnClickListener(view -> handleItemClick(data));

    }

    /**
     * The checkbox's selected state changes only when bindItem runs again and reads isCheck, so
     * whatever the listener changes shows once the row is rebound.
     */
    private void handleCheckClick(ShoppingBean.ProductListBean data, View view) {
        if (listener != null) {
            listener.onCheckClick(data);
        }
    }

    /**
     * Shared by the spec and quantity views, so both give the listener the same onItemClick call.
     */
    private void handleItemClick(ShoppingBean.ProductListBean data) {
        if (listener != null) {
            listener.onItemClick(data);
        }
    }

    /**
     * onCheckClick and onItemClick are invoked here; onDeleteClick is left to the caller.
     */
    public void setListener(ItemActionListener listener) {
        // Replaces any earlier listener. Passing null stops every callback.
        this.listener = listener;
    }

    /**
     * Adds nothing to the base recycling, and the row's click listeners stay until the next bind
     * replaces them.
     */
    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
            super.onViewRecycled(holder);
    }

}
