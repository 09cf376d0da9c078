/*
 * Binds each order in the list to one order card, filling in the order number, delivery note,
 * creation time, price totals and promotion line, and showing only the action buttons that fit the
 * first line item's status. A nested OrderGoodsAdapter lists the goods, and tapping a row opens
 * that item's detail. Button taps either navigate through ARouter paths and send analytics events,
 * or open a confirmation MessageDialog. That dialog's callback calls OrderManager and, on a result
 * of 1, asks the refresh listener to reload. The context is cast to Activity throughout, and
 * setRefreshListener must be called before any confirmation can complete.
 */
package com.soltalia.loginmodule.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.video.Product;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;
import com.evsazo.lwblibrary.utils.TCTextUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.listview.SDListView;
import com.soltalia.loginmodule.LoginResources;
import com.soltalia.loginmodule.LoginResources.LoginDimens;
import com.soltalia.loginmodule.LoginResources.LoginIds;
import com.soltalia.loginmodule.bean.OrderBean;
import com.qiyukf.unicorn.api.ProductDetail;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.android.arouter.launcher.ARouter;
import qmyx.express.OrderManager;
import qmyx.express.SelectionListener;
import app.analytics.StatisticsUtil;
import app.invite.BaseDialog;
import app.invite.MenuDialog;
import app.invite.MessageDialog;
import qmyx.order.OrderGoodsAdapter;
import qmyx.consult.ConsultHelper;

/**
 * Every order card uses the same layout, whatever the view type. Each OrderBean must carry a
 * non-empty orderInfoList, because its first entry drives the status, activity type and most
 * actions.
 */
public class OrderAdapter extends ListBaseAdapter<OrderBean> {

    /**
     * One layout serves every row, so viewType is ignored.
     */
    @Override
    public int getLayoutIdForViewType(int viewType) {
        return LoginResources.LayoutIds.orderItemLayout;
    }

    /**
     * Reloads the owning list after a delete, cancel or receipt confirmation reports success. It
     * is null until setRefreshListener is called.
     */
    OrderFragment.OrderStatusChangeListener refreshListener;
    /**
     * Shared by the delete, receipt and cancel flows. Each open replaces it, and each callback's
     * clearn dismisses whichever dialog it holds at that moment.
     */
    MessageDialog dialog;
    /**
     * Held so that the second option in showPublishDialog can dismiss its own menu.
     */
    MenuDialog releaseDialog;
    /**
     * Set from outside through setProductDesc and read only in contactSeller.
     */
    private String productDesc;
    /**
     * Set from outside through setFreightPrice. contactSeller falls back to 0 when it is null.
     */
    private String freightPrice;

    public void setRefreshListener(OrderFragment.OrderStatusChangeListener listener) {
        this.refreshListener = listener;
    }

    public OrderAdapter(Context context) {
        super(context);
    }

    /**
     * Rebinds every view on each call, because recycled holders keep the text and visibility from
     * the order they showed before. Order number, totals, promotion text and buttons are all
     * derived from the bean at position and its first info entry.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(SuperViewHolder holder, final int position) {
        final OrderBean bean = items.get(position);

        RelativeLayout orderLayout = holder.findView(LoginIds.orderLayout);
        TextView orderNoText = holder.findView(LoginIds.orderNoText);
        TextView statusText = holder.findView(LoginIds.statusText);
        TextView orderTimeText = holder.findView(LoginIds.orderTimeText);
        TextView payButton = holder.findView(LoginIds.payButton);
        SDListView goodsList = holder.findView(LoginIds.goodsList);
        TextView cacelOrderButton = holder.findView(LoginIds.cancelOrderButton);
        TextView deleteButton = holder.findView(LoginIds.deleteButton);
        TextView logisticsButton = holder.findView(LoginIds.logisticsButton);
        TextView contactButton = holder.findView(LoginIds.contactButton);
        TextView confirmReceiptButton = holder.findView(LoginIds.confirmReceiptButton);
        TextView rebuyButton = holder.findView(LoginIds.rebuyButton);
        TextView commentButton = holder.findView(LoginIds.commentButton);
        TextView countText = holder.findView(LoginIds.countText);
        TextView discountText = holder.findView(LoginIds.discountText);
        TextView cashbackText = holder.findView(LoginIds.cashbackText);
        TextView payLabel = holder.findView(LoginIds.payLabel);
        TextView totalPriceText = holder.findView(LoginIds.totalPriceText);
        TextView afterSaleButton = holder.findView(LoginIds.afterSaleButton);
        LinearLayout commentRewardLayout = holder.findView(LoginIds.commentRewardLayout);
        TextView rewardText = holder.findView(LoginIds.rewardText);
        TextView deliverText = holder.findView(LoginIds.deliveryText);

        // An empty order number leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(bean.getOrderNo())) {
            orderNoText.setText("订单编号：" + bean.getOrderNo());
        }

        // Unlike the order number, the delivery note is cleared explicitly so a recycled card does
        // not show another order's note.
        if (!TextUtils.isEmpty(bean.getOrderDelay())) {
            deliverText.setText(bean.getOrderDelay());
        } else deliverText.setText("");

        // Builds fresh margins for each bind. Only the last row gets lastItemBottomMargin, so in a
        // list of 5 orders only position 4 gets it and positions 0 to 3 get itemBottomMargin.
        LinearLayout.LayoutParams layoutParams = TCLayoutParamsUtil.getInstance().getLLLayoutParams((Activity) context,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(LoginDimens.listItemMargin);
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(LoginDimens.listItemMargin);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(LoginDimens.listItemMargin);
        if (position == items.size() - 1) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(LoginDimens.lastItemBottomMargin);
        } else {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(LoginDimens.itemBottomMargin);
        }
        orderLayout.setLayoutParams(layoutParams);


        // Every branch below reads orderInfoList.get(0), so an empty list throws
        // IndexOutOfBoundsException here.
        final List<OrderBean.OrderInfoListBean> orderInfoList = bean.getOrderInfoList();
        final String payType = bean.getPayType();
        // Cash-on-delivery orders, with payType exactly "pay_delivery", show an amount still owed
        // instead of an amount paid. A null payType falls to the paid label.
        if (!TextUtils.isEmpty(payType) && payType.equals("pay_delivery")) {
            payLabel.setText("需付款¥");
        } else {
            payLabel.setText("实付¥");
        }

        // Status comes from the first line item only, and each case sets the visibility of each
        // button it handles so recycled cards do not keep stale buttons. The comment button chosen
        // here may be overridden by the dynamicFlag block further down.
        switch (orderInfoList.get(0).getOrderinfoStatus()) {
            case 0://等待买家付款
                statusText.setText("等待买家付款");
                statusText.setTextColor(Color.parseColor("#FF4142"));
                // A null pay status hides the pay button entirely. Otherwise, status 0 shows a
                // countdown or an expired label, and any other value shows the paid label.
                if (bean.getPayStatus() != null) {
                    if (bean.getPayStatus() == 0) {
                        // The remaining time is expiration minus now, in milliseconds. For
                        // example, 90,000 ms left gives a positive difference, which
                        // DateUtils.getTimeMS formats before the pay text. Zero or less shows the
                        // expired label.
                        if (bean.getPayExpirationTime() - System.currentTimeMillis() > 0) {
                            payButton.setText("" + DateUtils.getTimeMS(bean.getPayExpirationTime() - System.currentTimeMillis()) + " 去支付");
                        } else {
                            payButton.setText("已失效");
                        }
                    } else {
                        payButton.setText("已支付");
                    }
                    payButton.setVisibility(View.VISIBLE);
                } else {
                    payButton.setVisibility(View.GONE);
                }
                cacelOrderButton.setVisibility(View.VISIBLE);
                contactButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                rebuyButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                afterSaleButton.setVisibility(View.GONE);
                break;
            case 1://待发货
                statusText.setText("待发货");
                statusText.setTextColor(Color.parseColor("#FF4142"));
                contactButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                cacelOrderButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                rebuyButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                afterSaleButton.setVisibility(View.GONE);
                break;
            case 2://待收货
                statusText.setText("待收货");
                statusText.setTextColor(Color.parseColor("#FF4142"));
                payButton.setVisibility(View.GONE);
                cacelOrderButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                rebuyButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                afterSaleButton.setVisibility(View.GONE);
                // Cash-on-delivery orders hide both the logistics and confirm-receipt actions
                // while awaiting receipt. Prepaid orders show both.
                if (!TextUtils.isEmpty(payType) && payType.equals("pay_delivery")) {
                    confirmReceiptButton.setVisibility(View.GONE);
                    logisticsButton.setVisibility(View.GONE);
                } else {

                    logisticsButton.setVisibility(View.VISIBLE);
                    confirmReceiptButton.setVisibility(View.VISIBLE);
                }
                break;
            // Completed orders offer rebuy, comment and delete. Whether the comment button really
            // shows is decided again after the switch.
            case 3://已完成
                statusText.setText("已完成");
                statusText.setTextColor(Color.parseColor("#999999"));
                rebuyButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                cacelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                afterSaleButton.setVisibility(View.GONE);
                break;
            // Closed orders can still be deleted or bought again.
            case 4://交易关闭
                statusText.setText("交易关闭");
                statusText.setTextColor(Color.parseColor("#999999"));
                deleteButton.setVisibility(View.VISIBLE);
                afterSaleButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                cacelOrderButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                rebuyButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.GONE);
                break;
            // Status 5 blanks the status label and hides every action button.
            case 5:
                statusText.setText("");
                afterSaleButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                cacelOrderButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                rebuyButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                break;
            // Only the after-sale button is shown. openAfterSale then needs a service number on
            // the first line item before it navigates.
            case 6://售后中
                statusText.setText("售后中");
                deleteButton.setVisibility(View.GONE);
                afterSaleButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                cacelOrderButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                rebuyButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                break;
            default:
                payButton.setVisibility(View.GONE);
                cacelOrderButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                confirmReceiptButton.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                rebuyButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
        }

        // createTime is treated as epoch milliseconds, and the same value is formatted again in
        // contactSeller.
        Date date = new Date();
        date.setTime(bean.getCreateTime());
        orderTimeText.setText(DateUtils.getTimeYMDHMS(date.getTime()));

        // A new goods adapter is built on every bind, carrying the order type so it can render per
        // order category.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(context, orderInfoList);
        adapter.setStatus(bean.getType());
        goodsList.setAdapter(adapter);
        // position1 is the row inside the nested goods list, not the order's position, so it picks
        // which line item's detail opens.
        goodsList.setOnItemClickListener((parent, view, position1, id) -> openOrderDetail(orderInfoList, bean, parent, view, position1, id));

        // Sums quantity and discount over all line items. For example, two items with productSum 2
        // and 3 and reducedPrice 1.5 and 2.0 give 5 pieces and 3.5 saved.
        int goodsSum = 0;
        Double reducedPriceSum = 0.0;// 优惠金额
        for (int i = 0; i < orderInfoList.size(); i++) {
            reducedPriceSum += orderInfoList.get(i).getReducedPrice();
            orderInfoList.get(i).getProductPrice();
            orderInfoList.get(i).getProductSum();
            goodsSum += orderInfoList.get(i).getProductSum();
        }
        // A null real total leaves the previous total text untouched. For "CASH_SCORE_NEW" the
        // total is shown as points. Otherwise it is parsed as a double and formatted with the
        // pattern #.##.
        if (bean.getRealTotalMoney() != null) {
            // getActivityType on the first item must be non-null here and in the checks below,
            // because equals and contains are called on it directly.
            if (bean.getOrderInfoList().get(0).getActivityType().equals("CASH_SCORE_NEW")) {
                totalPriceText.setText(MoneyUtil.moneyPrice(bean.getRealTotalMoney().toString()) + "积分");
            } else {
                totalPriceText.setText(MoneyUtil.double1Tomoney(Double.parseDouble(bean.getRealTotalMoney()), "#.##") + "");
            }

        }
        countText.setText("共" + goodsSum + "件");
        LogUtil.Companion.i("==getActivityType: " + bean.getOrderInfoList().get(0).getActivityType());
        // Activity types are matched by substring, so any type containing "CASH_BACK_WALLET_" or
        // "SUBSIDY_NEW" gets the full-refund banner. The cashback amount is only written when it
        // is non-empty.
        if (bean.getOrderInfoList().get(0).getActivityType().contains("CASH_BACK_WALLET_") || bean.getOrderInfoList().get(0).getActivityType().contains("SUBSIDY_NEW")) {
            LogUtil.Companion.i("==getActivityType Cashback: " + bean.getCashback());
            cashbackText.setText("0元购");
            if (!TextUtils.isEmpty(bean.getCashback())) {
                discountText.setText(Html.fromHtml("订单金额全返，确认收货后全额返" + TCTextUtil.getHtmlTextBoldString("¥" + MoneyUtil.moneyPrice(bean.getCashback()), "#FF0000")));
            }
            cashbackText.setVisibility(View.VISIBLE);
        } else if (bean.getOrderInfoList().get(0).getActivityType().contains("GET_SCORE_NEW")) {//送积分
            cashbackText.setText("全额返");
            LogUtil.Companion.i("==getActivityType Cashback: " + bean.getCashback());
            if (!TextUtils.isEmpty(bean.getFullScore())) {
                discountText.setText(Html.fromHtml("购物返积分，确认收货后返 " + TCTextUtil.getHtmlTextBoldString(bean.getFullScore() + "积分", "#FF0000")));
            } else {
                discountText.setText(Html.fromHtml("购物返积分，确认收货后返 " + TCTextUtil.getHtmlTextBoldString(bean.getOrderInfoList().get(0).getProductPrice() + "积分", "#FF0000")));
            }

            cashbackText.setVisibility(View.VISIBLE);
        } else {
            cashbackText.setVisibility(View.GONE);
            discountText.setText("活动优惠已省¥" + MoneyUtil.double1Tomoney(reducedPriceSum, "#.##"));
        }

        // This runs after the status switch on purpose. A bean that already has a review hides the
        // comment button and reward banner whatever its status.
        if (bean.getDynamicFlag()) {
            commentButton.setText("查看测评");
            commentButton.setVisibility(View.GONE);
            commentRewardLayout.setVisibility(View.GONE);
        } else {
            // Without a review, the publish-review button and reward banner appear only for
            // completed orders, and only when dynamicStatus is empty or exactly "3".
            if (orderInfoList.get(0).getOrderinfoStatus() == 3) {
                if (!TextUtils.isEmpty(orderInfoList.get(0).getDynamicStatus())) {
                    if ("3".equals(orderInfoList.get(0).getDynamicStatus())) {
                        rewardText.setText("每单都能赚奖励");
                        commentRewardLayout.setVisibility(View.VISIBLE);
                        commentButton.setText("发布测评");
                        commentButton.setVisibility(View.VISIBLE);
                    } else {
                        commentButton.setVisibility(View.GONE);
                        commentRewardLayout.setVisibility(View.GONE);
                    }
                } else {
                    rewardText.setText("每单都能赚奖励");
                    commentRewardLayout.setVisibility(View.VISIBLE);
                    commentButton.setText("发布测评");
                    commentButton.setVisibility(View.VISIBLE);
                }
            } else {
                commentButton.setVisibility(View.GONE);
                commentRewardLayout.setVisibility(View.GONE);
            }
        }

        // Listeners are reattached on every bind so each lambda captures this row's bean rather
        // than a recycled one.
        commentButton.setOnClickListener(v -> openMeasurement(bean, orderInfoList, v));
        payButton.setOnClickListener(v -> payOrder(bean, v));
        rebuyButton.setOnClickListener(v -> rebuy(bean, v));
        contactButton.setOnClickListener(v -> contactSeller(contactButton, bean, v));
        logisticsButton.setOnClickListener(v -> openLogistics(logisticsButton, bean, v));
        deleteButton.setOnClickListener(v -> confirmDeleteOrder(deleteButton, bean, v));
        confirmReceiptButton.setOnClickListener(v -> confirmReceipt(deleteButton, bean, v));
        cacelOrderButton.setOnClickListener(v -> confirmCancelOrder(cacelOrderButton, bean, v));
        afterSaleButton.setOnClickListener(v -> openAfterSale(bean, v));

    }

    /**
     * Proceeds only when BtnClickUtil.isFastClick returns true for the tapped row. It opens the
     * tapped line item's detail with request code 1, so the Activity's onActivityResult receives
     * the return.
     */
    private void openOrderDetail(List<OrderBean.OrderInfoListBean> orderInfoList, OrderBean bean, AdapterView<?> parent, View view1, int position, long id) {
        if (BtnClickUtil.isFastClick(context, view1)) {

            OrderBean.OrderInfoListBean infoListBean = orderInfoList.get(position);
            ARouter.getInstance().build("/qmyx/orderDetail/Activity").withString("orderId", infoListBean.getOrderId() + "")
                    .withString("id", infoListBean.getId() + "").navigation((Activity) context, 1);
            // The analytics event name appends the order type, so each order category is counted
            // separately.
            com.alibaba.fastjson.JSONObject contentObject = new com.alibaba.fastjson.JSONObject();
            contentObject.put("eventName", "点击订单_" + bean.getType());
            StatisticsUtil.sendPageEvent((Activity) context, StatisticsUtil.TYPE_CLICK, "model_mine", "mine_order_entrance", contentObject);
        }
    }

    /**
     * If the order already has a review, opens the video or image review page by dynamicType, with
     * any type other than "video" going to the image page. An empty dynamicType does nothing.
     * Otherwise it opens the recorder prefilled with the first line item as a Product.
     */
    private static void openMeasurement(OrderBean bean, List<OrderBean.OrderInfoListBean> orderInfoList, View v) {
        if (bean.isDynamicFlag()) {

            if (!TextUtils.isEmpty(bean.getDynamicType())) {
                if ("video".equals(bean.getDynamicType())) {

                    ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                            .withString("id", bean.getDynamicId()).navigation();

                } else {
                    ARouter.getInstance().build("/qmyx/measurement/img/Activity")
                            .withString("id", bean.getDynamicId()).navigation();
                }
            }

        } else {
            OrderBean.OrderInfoListBean infoListBean = orderInfoList.get(0);
            // getProductId is converted with toString, so a null product id throws here.
            Product product = new Product(infoListBean.getProductId().toString(), "", infoListBean.getProductName(), infoListBean.getProductImg(), "", infoListBean.getProductPrice() + "");
            ARouter.getInstance().build("/qmyx/video/record").withParcelable("withProduct", product)
                    .withString("orderInfoId", infoListBean.getId() + "").navigation();
        }
    }

    /**
     * Tracks logistics for the first line item only, keyed by its id.
     */
    private void openLogistics(TextView logisticsButton, OrderBean bean, View v) {
        if (BtnClickUtil.isFastClick(context, logisticsButton)) {
            ARouter.getInstance().build("/qmyx/logistics/Activity")
                    .withString("id", bean.getOrderInfoList().get(0).getId().toString()).navigation();
        }

    }

    /**
     * Opens payment only for unpaid orders of type "OBLIGATION". The pay status is unboxed here,
     * and the pay button is only shown when it is non-null.
     */
    private void payOrder(OrderBean bean, View v) {
        if (!BtnClickUtil.isFastClick(context, v)) return;
        if (bean.getPayStatus() == 0 && bean.getType().equals("OBLIGATION")) {
            ARouter.getInstance().build("/qmyx/order/pay/Activity").withString("orderId", bean.getOrderId() + "").navigation();
            com.alibaba.fastjson.JSONObject contentObject = new com.alibaba.fastjson.JSONObject();
            contentObject.put("eventName", "去支付");
            StatisticsUtil.sendPageEvent((Activity) context, StatisticsUtil.TYPE_CLICK, "model_mine", "mine_order_entrance", contentObject);
        }
    }

    /**
     * The debounce check runs first, so a rejected tap neither reorders nor logs.
     */
    private void rebuy(OrderBean bean, View v) {
        if (!BtnClickUtil.isFastClick(context, v)) return;
        buyAgain(bean);
        com.alibaba.fastjson.JSONObject contentObject = new com.alibaba.fastjson.JSONObject();
        contentObject.put("eventName", "重新购买");
        StatisticsUtil.sendPageEvent((Activity) context, StatisticsUtil.TYPE_CLICK, "model_mine", "mine_order_entrance", contentObject);
    }

    /**
     * Re-submits the first line item as a new NORMAL order. Orders with more than one item
     * therefore only rebuy their first product.
     */
    private void buyAgain(OrderBean bean) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        OrderBean.OrderInfoListBean info = bean.getOrderInfoList().get(0);
        // 商品状态为 2 时不可再次购买
        if (bean.getProductStatus() != null && bean.getProductStatus() == 2) {
            TCToastUtils.showToast(context, "商品已售完，请隔段时间再试！");
            return;
        }
        // Keys with null or empty values are still put into the params, so the receiver sees every
        // field.
        params.put("productId", info.getProductId());
        params.put("productSpecId", info.getProductSpecId());
        params.put("createType", "NORMAL");
        params.put("specialId", null);
        params.put("flag", "");
        params.put("pageSource", "");
        params.put("dynamicId", "");
        params.put("groupBuyType", null);
        params.put("groupBuyId", null);
        OrderManager.OrderActions.submitChannelInfo((Activity) context, params);
    }

    /**
     * Builds the seller chat URL from the order id and opens it with ConsultHelper.
     */
    private void contactSeller(TextView contactButton, OrderBean bean, View v) {
        if (!BtnClickUtil.isFastClick(context, contactButton)) {
            return;
        }
        String url = UrlConfig.getH5HashPagesUrl() + "chat/chat?orderId=" + bean.getOrderId();
        List<OrderBean.OrderInfoListBean> infos = bean.getOrderInfoList();
        OrderBean.OrderInfoListBean info = infos.get(0);
        ProductDetail productDetail = new ProductDetail.Builder()
                .setTitle(info.getProductName())
                .setPicture(info.getProductImg())
                .setDesc(productDesc)
                .setDesc("待发货")
                .setOrderId(info.getOrderId() + "")
                .setGoodsId(DateUtils.getTimeYMDHMS(bean.getCreateTime()))
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", info.getOrderId());
            jsonObject.put("orderStatus", "待发货");
            // A null freightPrice is sent as the number 0 rather than omitted.
            if (freightPrice != null) {
                jsonObject.put("freightPrice", freightPrice);

            } else {
                jsonObject.put("freightPrice", 0);
            }
            jsonObject.put("orderTime", DateUtils.getTimeYMDHMS(bean.getCreateTime()));
            jsonObject.put("productPrice1", productDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConsultHelper.INSTANCE.openConsult(context, url);
    }

    /**
     * Opens the delete confirmation. The work happens in DeleteOrderCallback.confrim once the user
     * accepts.
     */
    private void confirmDeleteOrder(TextView view, OrderBean bean, View v) {
        if (!BtnClickUtil.isFastClick(context, view)) {
            return;
        }
        // The content is set after show, which follows the same order used for the receipt and
        // cancel dialogs.
        dialog = new MessageDialog(context, new DeleteOrderCallback(bean));
        dialog.show();
        dialog.setContent("确认要删除改订单?");
    }

    /**
     * Holds the bean the dialog was opened for, so confirming acts on that order even if the list
     * has since rebound.
     */
    class DeleteOrderCallback implements BaseDialog.ConfirmCallback {

        private final OrderBean bean;

        public DeleteOrderCallback(OrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void clearn() {
            dialog.dismiss();
        }

        /**
         * Sends the first line item's id to OrderManager.requestOrderInfoDetail. Only a result of
         * 1 triggers a reload, and any other value leaves the list as it is.
         */
        @Override
        public void confrim() {
            OrderManager.OrderActions.requestOrderInfoDetail((Activity) context, bean.getOrderInfoList().get(0).getId().toString(), new SelectionListener() {
                @Override
                public void onSelected(int ret) {
                    if (ret == 1) {
                        // Needs setRefreshListener to have been called, or this throws
                        // NullPointerException.
                        refreshListener.updateData();
                    }
                }
            });
        }
    }

    /**
     * Opens the receipt confirmation with a title and a warning text. ReceiptCallback does the
     * work once the user accepts.
     */
    private void confirmReceipt(TextView view, OrderBean bean, View v) {
        if (!BtnClickUtil.isFastClick(context, view)) {
            return;
        }
        dialog = new MessageDialog(context, new ReceiptCallback(bean));
        dialog.show();
        dialog.setTitleText("确认收到货了吗？");
        dialog.setContent("为了保障售后权益，请检查后再确认收货");
    }

    class ReceiptCallback implements BaseDialog.ConfirmCallback {

        private final OrderBean bean;

        public ReceiptCallback(OrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void clearn() {
            dialog.dismiss();
        }

        @Override
        public void confrim() {
            // Sends the first line item's id to OrderManager.requestOrderInfo and passes the
            // result code to refreshOnResult.
            OrderManager.OrderActions.requestOrderInfo(((Activity) context), bean.getOrderInfoList().get(0).getId().toString(), ret -> refreshOnResult(ret));
        }

        /**
         * A result of 1 reloads the list. Any other code is ignored.
         */
        private void refreshOnResult(int i) {
            if (i == 1) {
                refreshListener.updateData();
            }
        }
    }

    /**
     * Navigates only when the order has info lines and the first one carries a non-empty service
     * number.
     */
    private void openAfterSale(OrderBean bean, View v) {
        if (!BtnClickUtil.isFastClick(context, v)) {
            return;
        }
        if (bean.getOrderInfoList() != null && !TextUtils.isEmpty(bean.getOrderInfoList().get(0).getServiceNo())) {
            ARouter.getInstance().build("/memberCenter/saleDetail/Activity").withString("serviceNo", bean.getOrderInfoList().get(0).getServiceNo()).navigation();
        }
    }


    /**
     * Opens the cancel confirmation. CancelOrderCallback acts once the user accepts.
     */
    private void confirmCancelOrder(TextView view, OrderBean bean, View v) {
        if (!BtnClickUtil.isFastClick(context, view)) {
            return;
        }
        dialog = new MessageDialog(context, new CancelOrderCallback(bean));
        dialog.show();
        dialog.setContent("确认要取消该订单？");
    }

    class CancelOrderCallback implements BaseDialog.ConfirmCallback {

        private final OrderBean bean;

        public CancelOrderCallback(OrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void clearn() {
            dialog.dismiss();
        }

        @Override
        public void confrim() {
            // Cancellation is keyed by the order number, not by a line item id as in delete and
            // receipt. A result of 1 reloads the list.
            OrderManager.OrderActions.requestOrderByNo((Activity) context, bean.getOrderNo(), new SelectionListener() {
                @Override
                public void onSelected(int ret) {
                    if (ret == 1) {
                        refreshListener.updateData();
                    }
                }
            });
        }
    }

    /**
     * Offers two web pages for publishing a review, passing isImg=1 or isImg=2 with the order id.
     * The second option only closes the menu.
     */
    private void showPublishDialog(String orderId) {
        releaseDialog = new MenuDialog(context, new MenuDialog.MenuCallback() {
            @Override
            public void onFirstOption() {
                ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl() + "useRelease/release?isImg=1&orderId=" + orderId)
                        .navigation();
            }

            @Override
            public void onThirdOption() {
                ARouter.getInstance().build("/qmyx/webview/activity")
                        .withString("url", UrlConfig.getH5HashPagesUrl() + "useRelease/release?isImg=2&orderId=" + orderId)
                        .navigation();
            }

            // Dismisses through the field, which holds this same menu because the field was
            // assigned before show.
            @Override
            public void onSecondOption() {
                releaseDialog.dismiss();
            }
        });
        releaseDialog.show();
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * Only read when the contact action builds its payload, so it can be set at any time before a
     * tap.
     */
    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    /**
     * Read by contactSeller for the chat product's description and the productPrice1 entry.
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
