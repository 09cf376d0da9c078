/*
 * Binds each cart group to a row holding its own nested product list and a promotion line. Each
 * bind builds a fresh ShoppingListAdapter inside an LRecyclerView, forwards the action listener
 * and routes product taps to the detail screen. It then totals the checked products, applies at
 * most one eligible discount per discount response against a running balance, writes the chosen
 * state back into the discount beans and shows the saving. Tapping the promotion line opens a
 * DiscountDialog with the post-discount total.
 */
package com.evsazo.bcfa.shoppingcart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.shoppingcart.DiscountResponseListBean;
import com.evsazo.bcfa.bean.shoppingcart.ProductDiscountListBean;
import com.evsazo.bcfa.bean.shoppingcart.ShoppingBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import qmyx.dialog.DiscountDialog;

/**
 * 购物车
 */
public class ShoppingAdapter extends ListBaseAdapter<ShoppingBean> {

    /**
     * Handed to each nested adapter when a row is bound, so a listener set later reaches only rows
     * bound after that.
     */
    private ShoppingListAdapter.ItemActionListener itemClickListener;

    public void setItemClickListener(ShoppingListAdapter.ItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        return R.layout.item_shopping;
    }



    public ShoppingAdapter(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        final ShoppingBean shoppingBean = items.get(position);
        LinearLayout discountLayout = holder.findView(R.id.item_discount);
        TextView shoppingLabelView = holder.findView(R.id.item_label);
        TextView freePmtPriceView = holder.findView(R.id.item_freePmt);
        final LRecyclerView recyclerView = holder.findView(R.id.item_list);
        List<ShoppingBean.ProductListBean> productList = shoppingBean.getProductList();

        // Refresh and load-more are both turned off and no-more is set, since the nested list is
        // filled with the whole product list at once.
        recyclerView.setPullRefreshEnabled(false); // 禁用下拉刷新
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new nested adapter is created on every bind, so no state carries over from the group a
        // recycled row showed before.
        ShoppingListAdapter shoppingListAdapter = new ShoppingListAdapter(context);
        if (itemClickListener != null) {
            shoppingListAdapter.setListener(itemClickListener);
        }
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(shoppingListAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(false); // 禁用加载更多
        recyclerView.setNoMore(true);
        shoppingListAdapter.replaceAll(productList);
        //商品点击监听
        lRecyclerViewAdapter.setOnItemClickListener((itemView, itemPosition) -> {
            // The index is looked up in the product list captured for this bind.
            ShoppingBean.ProductListBean productListBean = productList.get(itemPosition);
            LogUtil.Companion.d("shopItemClick name="+productListBean.getProductName());
            LogUtil.Companion.d("shopItemClick id="+productListBean.getProductId());
            // The group's shelf id only decides whether one is passed; when present, the product's
            // own shelves id is sent as a string, otherwise an empty string.
            if(shoppingBean.getShelfId() != null) {
                BaseJumpUtil.INSTANCE.startShopDetail((Activity) context,itemView,null,productListBean.getActivityType(),"" + productListBean.getProductId(), productListBean.getProductImg(), "" + productListBean.getShelvesId(), null, null, "");
            }else{
                BaseJumpUtil.INSTANCE.startShopDetail((Activity) context,itemView,null,productListBean.getActivityType(),"" + productListBean.getProductId(), productListBean.getProductImg(), "", null, null, "");
            }
        });

        List<DiscountResponseListBean> discountResponseList = shoppingBean.getDiscountResponses();
        final double productCheckPrice;
        // An empty product list or a missing or empty discount list hides the promotion line and
        // leaves the dialog price at 0.
        if (!productList.isEmpty() && discountResponseList != null && !discountResponseList.isEmpty()) {
            double productCheckPricePromotion = 0;
            // Checked total is price times quantity summed over checked products only, e.g.
            // checked items at 50 x 2 and 100 x 1 give 200.
            for (int i=0;i<productList.size();i++){
                ShoppingBean.ProductListBean bean = productList.get(i);
                if(bean.isCheck()){
                    productCheckPricePromotion += bean.getPrice() * productList.get(i).getProductSum();
                }
            }
            double productCheckPricePromotion2 = productCheckPricePromotion;
            double discountPrice = 0;
            for(int i=0;i<discountResponseList.size();i++) {
                DiscountResponseListBean discountResponseListBean = discountResponseList.get(i);
                List<ProductDiscountListBean> productDiscountList = discountResponseListBean.getProductDiscountList();
                int isUsePromotionTagInt = 0;
                for (int index = 0; index < productDiscountList.size(); index++) {
                    ProductDiscountListBean discountBean = productDiscountList.get(index);
                    float thresholdMoney = discountBean.getThresholdMoney();
                    float discountMoney = discountBean.getDiscountMoney();
                    int discountType = discountBean.getDiscountType();
                    if (discountBean.getIsValid() != null && discountBean.getIsValid() == 1) {//1:有效
                        LogUtil.Companion.getInstance().d("==isCheck:" + discountBean.getIsCheck());
                        // Applies only if valid, marked 1 already, no other discount in this
                        // response applied yet, and the running balance meets the threshold. Each
                        // applied discount lowers the balance for later responses. Example:
                        // balance 300, response A has threshold 200 off 20, response B threshold
                        // 290 off 30, both marked 1; A applies leaving 280, B fails 280 ≥ 290 and
                        // is marked 2, giving a saving of 20.
                        if (isUsePromotionTagInt == 0 && productCheckPricePromotion2 >= thresholdMoney && discountBean.getIsCheck() != null
                                && discountBean.getIsCheck() == 1) {//判断满多少金额才能使用
                            discountBean.setIsCheck(1);
                            productCheckPricePromotion2 -= discountMoney;
                            discountPrice += discountMoney;
                            isUsePromotionTagInt = 1;
                            LogUtil.Companion.getInstance().d("==discountPrice2:" + discountPrice + "/discountMoney:" + discountMoney);
                        } else {
                            // Marking 2 writes into the shared bean, so on a later bind that
                            // discount fails the isCheck == 1 test until something sets it back to
                            // 1.
                            discountBean.setIsCheck(2);
                        }
                    } else {
                        discountBean.setIsCheck(2);
                    }
                }
            }
            if (discountPrice > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                freePmtPriceView.setText("活动可优惠" + MoneyUtil.moneyPrice("" + discountPrice) + "元");
            } else {
                discountLayout.setVisibility(View.GONE);
            }
            // The dialog gets the balance after discounts, not the raw checked total.
            productCheckPrice = productCheckPricePromotion2;
        } else {
            discountLayout.setVisibility(View.GONE);
            productCheckPrice = 0;
        }

        discountLayout.setOnClickListener((View v) -> showDiscountDialog(productCheckPrice,shoppingBean,discountResponseList,v));

    }

    private static void onDialogDismiss() {
    }

    /**
     * The dialog is shown before setData fills it; the false flag and the group's minimum money
     * are passed through as they are.
     */
    private static void showDiscountDialog(double productCheckPrice,ShoppingBean shoppingBean,List<DiscountResponseListBean> discountResponseList,View v){
        DiscountDialog discountDialog = new DiscountDialog(v.getContext(), () -> onDialogDismiss());
        discountDialog.show();
        discountDialog.setData(false,productCheckPrice, shoppingBean.getMinimumMoney(),discountResponseList);
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
