/*
 * Fills each row of a list of after-sales orders and wires its two tap targets. For a position,
 * bindItem looks up the row's views by id and writes the order number, product details, price and
 * quantity. It picks the type and status labels from integer codes and shows the bottom button
 * area only for statuses 1 and 2. Tapping the button hands the row's order to the listener
 * registered through setOnAfterSaleClickListener, while tapping the logistics area opens a routed
 * screen with the order id.
 */
package com.soltalia.loginmodule.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;
import com.soltalia.loginmodule.LoginResources;
import com.soltalia.loginmodule.bean.SaleOrderBean;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 售后单适配器
 **/
public class SaleOrderAdapter extends ListBaseAdapter<SaleOrderBean> {

    /**
     * Optional; when null, taps on the after-sale button are dropped.
     */
    private OnAfterSaleClickListener listener;

    /**
     * 物流
     * @param bean 售后单信息
     * @param v view
     */
    private void openLogistics(SaleOrderBean bean,View v){
        // Navigation happens only when isFastClick returns true for this view; the order id is
        // sent as a string extra named returnGoodsId.
        if (BtnClickUtil.isFastClick(context,v)){
            ARouter.getInstance().build("/memberCenter/saleLogistics/Activity")
                    .withString("returnGoodsId",bean.getId().toString())
                    .navigation();
        }
    }

    /**
     * 售后
     * @param bean 售后单信息
     * @param v view
     */
    private void notifyAfterSaleClick(SaleOrderBean bean,View v){

        // The tapped view is not used; only the row's order reaches the listener.
        if (listener != null){
            listener.onAfterSaleClick(bean);
        }
    }

    public SaleOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        // Every view type shares the same row layout.
        return LoginResources.LayoutIds.saleOrderItem ;
    }

    /**
     * 点击售后接口
     */
    public interface OnAfterSaleClickListener{
        /**
         * 条目售后点击事件
         * @param bean 条目实体
         */
        void onAfterSaleClick(SaleOrderBean bean);
    }

    /**
     * 设置条目售后点击事件
     * @param listener 点击事件
     */
    public void setOnAfterSaleClickListener(OnAfterSaleClickListener listener){
        this.listener = listener;
    }

    @Override
    public void bindItem(SuperViewHolder superViewHolder, int position) {
        TextView serviceNoText = superViewHolder.findView(LoginResources.LoginIds.serviceNoText);//单号
        TextView afterTypeText = superViewHolder.findView(LoginResources.LoginIds.afterTypeText);//类型
        CustomImageView productImage = superViewHolder.findView(LoginResources.LoginIds.saleProductImage);//商品图片
        TextView productNameText = superViewHolder.findView(LoginResources.LoginIds.productNameText);//商品标题
        TextView specText = superViewHolder.findView(LoginResources.LoginIds.specText);//规格
        TextView amountText = superViewHolder.findView(LoginResources.LoginIds.amountText);//价格
        TextView numberText = superViewHolder.findView(LoginResources.LoginIds.numberText);//数量
        LinearLayout logisticsLayout = superViewHolder.findView(LoginResources.LoginIds.logisticsLayout);//物流信息
        MediumBoldTextView statusText = superViewHolder.findView(LoginResources.LoginIds.statusText);//状态
        TextView descText = superViewHolder.findView(LoginResources.LoginIds.descText);//文字说明
        TextView remarkText = superViewHolder.findView(LoginResources.LoginIds.remarkText);
        TextView afterSaleButton = superViewHolder.findView(LoginResources.LoginIds.afterSaleButton);//提交售后
        LinearLayout afterSaleContainer = superViewHolder.findView(LoginResources.LoginIds.afterSaleContainer);//底部按钮容器
        // The row's order is read from the adapter's items list by position and is captured by
        // both click lambdas below.
        SaleOrderBean bean = items.get(position);

        // A null order number clears the text, so a recycled row never keeps the previous row's
        // number; the other text fields are only written when their value is present.
        if (bean.getServiceNo() != null){
            serviceNoText.setText("售后单号：" + bean.getServiceNo());
        }else {
            serviceNoText.setText("");
        }

        if (!TextUtils.isEmpty(bean.getProductImg()))productImage.setImage(bean.getProductImg());
        if (!TextUtils.isEmpty(bean.getAmount()))amountText.setText("¥" + bean.getAmount());

        if (bean.getProductName() != null){
            productNameText.setText(bean.getProductName());
        }

        if (bean.getNumber() != null){
            numberText.setText("共" + bean.getNumber() + "件");
        }

        if (bean.getSpec() != null) {
            specText.setText(bean.getSpec());
        }

        // The null check comes first because unboxing a null status in the comparisons would
        // throw; only statuses 1 and 2 show the button and its container, and all others collapse
        // both with GONE.
        if (bean.getStatus() != null && (bean.getStatus() == 1 || bean.getStatus() == 2)){
            afterSaleButton.setVisibility(View.VISIBLE);
            afterSaleContainer.setVisibility(View.VISIBLE);
        }else {
            afterSaleButton.setVisibility(View.GONE);
            afterSaleContainer.setVisibility(View.GONE);
        }

        if (bean.getAfterType() != null){
            // Codes other than 1, 2 and 3 match no case and leave the label as it was.
            switch (bean.getAfterType()){
                case 3:
                    afterTypeText.setText("仅退款");
                    break;
                case 2:
                    afterTypeText.setText("退货退款");
                    break;
                case 1:
                    afterTypeText.setText("退款");
                    break;
            }

        }

        if (bean.getStatus() != null) {
            switch (bean.getStatus()){
                case 1:
                    statusText.setText("等待审核");
                    descText.setText("您的售后单已申请成功,待售后审核中");
                    break;
                case 2:
                    // Remaining time is the expiry minus the server clock in whole seconds,
                    // clamped at zero once expired, then split into days, hours and minutes; for a
                    // gap of 90,061,000 ms this gives 90061 s, day 1, hour 1 and minute 1.
                    long times = Math.max(0, (bean.getSendBackExpirationTime() - DateUtils.getServiceSystemTime())/1000);//剩余秒数
                    int day = (int) (times / (24 * 3600));
                    int hour = (int) ((times - day * 24 * 3600) / 3600);
                    int minute = (int) ((times - (day * 24 * 3600) - (hour * 3600)) / 60);
                    statusText.setText("待处理退货");
                    descText.setText("您的售后申请已通过,请在"+day+"天"+hour+"小时"+minute+"分内处理退货申请，否则售后将关闭");
                    break;
                // Statuses 3 and 8 share the same labels.
                case 3:
                case 8:
                    statusText.setText("待商品入库审核");
                    descText.setText("你的退货信息已提交成功，待入库审核");
                    break;
                case 4:
                    statusText.setText("待财务退款");
                    descText.setText("退货商品已入库，待财务退款中");
                    break;
                case 5:
                    statusText.setText("售后关闭");
                    // The review remarks are appended as returned, so a null value appears as the
                    // text null.
                    descText.setText("您的退货入库失败,审核意见:"+bean.getFailRemarks());
                    break;
                case 6:
                    statusText.setText("售后关闭");
                    descText.setText("您的退款/仅退款/退货退款申请已撤销，如有需要可在我的售后单里重新提交售后申请'");
                    break;
                case 7:
                    statusText.setText("售后关闭");
                    descText.setText("未及时处理退货，售后已关闭");
                    break;
                case 9:
                    statusText.setText("售后完成");
                    descText.setText("退款金额已按原路退回（抵扣金券，退款至您的金券账户）");
                    break;
            }
        }
        // Listeners are set on every bind, replacing those from the row's previous item, so taps
        // act on the current order.
        afterSaleButton.setOnClickListener(v -> {
            notifyAfterSaleClick(bean,v);
        });

        logisticsLayout.setOnClickListener(v -> {
            openLogistics(bean,v);
        });
    }
}
