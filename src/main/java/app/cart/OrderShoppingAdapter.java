/*
 * Binds each product line of a placed order with the usual image, name, spec, quantity and price
 * logic, and adds an order-status button for refund or after-sale requests. getView resets the
 * button's visibility and click listener on every bind. It then picks the text and visibility from
 * the status code, activity type, return flag, pay type and afterSaleEnabled. A tap opens a
 * refund-reason dialog for status 1 and the after-sale route otherwise. Confirming the dialog
 * posts a refund through OrderManager and, on success, moves to the sale-order screen and finishes
 * the host. The context is cast to Activity on these paths, so the adapter must be built with an
 * Activity.
 */
package app.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.shoppingcart.OrdersInfoListBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;
import qmyx.dialog.RefundReasonDialog;
import qmyx.express.OrderManager;
import app.invite.DialogUtils;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderShoppingAdapter extends ListBaseAdapter2<OrdersInfoListBean> {

    /**
     * Gates only the 申请售后 button for status 3; the refund button for statuses 1 and 2 ignores it.
     * It is read at bind time, so set it before the list draws.
     */
    private boolean afterSaleEnabled = false;

    private class OrderShoppingViewHolder{
        private ImageView productImage;
        private TextView tagText,productName,productSpec,productNum;
        private TextView defaultPrice,defaultOldPrice,integralText,integralPrice,integralOldPrice;
        private TextView statusText;
        private LinearLayout defaultPriceLayout,returnPriceLayout,integralPriceLayout,shoppingSubsidiesLayout;
    }

    public void setAfterSaleEnabled(boolean enable) {
        this.afterSaleEnabled = enable;
    }

    public OrderShoppingAdapter(Context context, List<OrdersInfoListBean> dataList) {
        super(context, dataList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderShoppingViewHolder mHolder;
        final OrdersInfoListBean productBean = getData().get(position);
        // View lookups run once per inflated row; later binds read the holder back from the tag.
        if (convertView == null) {
            mHolder = new OrderShoppingViewHolder();
            convertView = getInflater().inflate(R.layout.item_order_shopping, null);

            mHolder.productImage = convertView.findViewById(R.id.pay_image);
            mHolder.tagText = convertView.findViewById(R.id.tag);
            mHolder.productName = convertView.findViewById(R.id.pay_name);
            mHolder.productSpec = convertView.findViewById(R.id.shopping_spec);
            mHolder.productNum = convertView.findViewById(R.id.shopping_num);

            mHolder.defaultPriceLayout = convertView.findViewById(R.id.shopping_default_price_view);
            mHolder.defaultPrice = convertView.findViewById(R.id.shopping_default_price);
            mHolder.defaultOldPrice = convertView.findViewById(R.id.shopping_default_old_price);

            mHolder.shoppingSubsidiesLayout = convertView.findViewById(R.id.shopping_subsidies_price_view);

            mHolder.integralPriceLayout = convertView.findViewById(R.id.shopping_integral_price_view);
            mHolder.integralText = convertView.findViewById(R.id.shopping_integral);
            mHolder.integralPrice = convertView.findViewById(R.id.shopping_integral_price);
            mHolder.integralOldPrice = convertView.findViewById(R.id.shopping_integral_old_price);

            mHolder.returnPriceLayout = convertView.findViewById(R.id.shopping_return_price_view);
            mHolder.statusText = convertView.findViewById(R.id.shopping_status);

            convertView.setTag(mHolder);
        } else {
            mHolder = (OrderShoppingViewHolder) convertView.getTag();
        }

        // An empty or null image path clears the drawable, so a recycled row does not show the
        // previous picture.
        if(!TextUtils.isEmpty(productBean.getProductImg())){
            BitmapUtil.displayImage(productBean.getProductImg(), mHolder.productImage, getContext());
        }else{
            mHolder.productImage.setImageDrawable(null);
        }

        mHolder.productNum.setText("x" + productBean.getProductSum());

        if(!TextUtils.isEmpty(productBean.getProductName())){
            mHolder.productName.setText(productBean.getProductName());
        }else{
            mHolder.productName.setText("");
        }
        if(!TextUtils.isEmpty(productBean.getProductSkuSpec())){
            // Unlike OrderProductAdapter, the spec is shown without a prefix.
            mHolder.productSpec.setText(productBean.getProductSkuSpec());
        }else{
            mHolder.productSpec.setText("");
        }

        // Null is checked first because comparing the template id with 2 unboxes it.
        if (productBean.getShelfTemplateId() != null){
            if(productBean.getShelfTemplateId() != 2){
                // Prices in this adapter carry a leading ¥, and every price branch hides the
                // return and subsidies layouts.
                mHolder.defaultPrice.setText("¥" +MoneyUtil.moneyPrice(""+productBean.getProductPrice()));
                mHolder.defaultOldPrice.setTextColor(Color.parseColor("#999999"));
                mHolder.defaultOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                mHolder.defaultOldPrice.setText("¥" +MoneyUtil.moneyPrice(""+productBean.getProductOprice()));
                mHolder.defaultOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                mHolder.defaultPriceLayout.setVisibility(View.VISIBLE);
                mHolder.returnPriceLayout.setVisibility(View.GONE);
                mHolder.integralPriceLayout.setVisibility(View.GONE);
                mHolder.shoppingSubsidiesLayout.setVisibility(View.GONE);
                mHolder.tagText.setVisibility(View.GONE);
            }else{   //积分区
                // The points layout shows getActivityMax with 积分 and the original price after 底价,
                // struck through; integralPrice is not written in this branch.
                mHolder.integralText.setText(productBean.getActivityMax() + "积分");
                mHolder.integralOldPrice.setText("底价" + MoneyUtil.moneyPrice(productBean.getProductOprice()+"") );
                mHolder.integralOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                mHolder.integralPriceLayout.setVisibility(View.VISIBLE);
                mHolder.defaultPriceLayout.setVisibility(View.GONE);
                mHolder.returnPriceLayout.setVisibility(View.GONE);
                mHolder.shoppingSubsidiesLayout.setVisibility(View.GONE);
            }
        }else{
            mHolder.defaultOldPrice.setTextColor(Color.parseColor("#999999"));
            mHolder.defaultOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mHolder.defaultPrice.setText("¥" +MoneyUtil.moneyPrice(""+productBean.getProductPrice()));
            mHolder.defaultOldPrice.setText("¥" +MoneyUtil.moneyPrice(""+productBean.getProductOprice()));
            mHolder.defaultOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            mHolder.defaultPriceLayout.setVisibility(View.VISIBLE);
            mHolder.returnPriceLayout.setVisibility(View.GONE);
            mHolder.integralPriceLayout.setVisibility(View.GONE);
            mHolder.shoppingSubsidiesLayout.setVisibility(View.GONE);
            mHolder.tagText.setVisibility(View.GONE);
        }

        // Status codes are strings. 0, 4, 5 and 6 hide the button, and 1 to 3 may show it. Null or
        // any other code hides statusText and leaves it without a click listener.
        mHolder.statusText.setVisibility(View.GONE);
        // The listener is cleared as well as the view being hidden, so a recycled row cannot keep
        // the previous product's click handler.
        mHolder.statusText.setOnClickListener(null);
        if (productBean.getOrderinfoStatus() != null) {
            // 订单状态
            switch (productBean.getOrderinfoStatus()) {
                case "0":
                case "4":
                case "5":
                case "6":
                    // 不显示按钮
                    mHolder.statusText.setVisibility(View.GONE);
                    break;
                case "1":
                case "2":
                case "3":
                    // ZERO_EVALUATION活动不显示申请退款和申请售后
                    if (!TextUtils.isEmpty(productBean.getActivityType()) && productBean.getActivityType().equals("ZERO_EVALUATION")) {
                        mHolder.statusText.setVisibility(View.GONE);
                    }else if(productBean.getReturnFlag() != null && productBean.getReturnFlag() == 1){
                        mHolder.statusText.setVisibility(View.GONE);
                    }else{
                        LogUtil.Companion.getInstance().d("==getOrderinfoStatus:" + productBean.getOrderinfoStatus()+"/getPayType:"+productBean.getPayType());
                        // For example, status "2" with pay type pay_delivery sets 申请退款 but stays
                        // hidden, while status "2" with any other or null pay type shows it.
                        if(productBean.getOrderinfoStatus().equals("1") || productBean.getOrderinfoStatus().equals("2")){
                            if (!TextUtils.isEmpty(productBean.getPayType()) && productBean.getPayType().equals("pay_delivery")){ //cod
                                mHolder.statusText.setText("申请退款");
                                mHolder.statusText.setVisibility(View.GONE);
                            }else if(productBean.getPayType() != null && productBean.getPayType().equals("pay_delivery")){
                                mHolder.statusText.setText("申请退款");
                                mHolder.statusText.setVisibility(View.GONE);
                            } else {
                                mHolder.statusText.setText("申请退款");
                                mHolder.statusText.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // Status 3 shows 申请售后 only while afterSaleEnabled is true.
                            if(afterSaleEnabled){
                                mHolder.statusText.setText("申请售后");
                                mHolder.statusText.setVisibility(View.VISIBLE);
                            }else{
                                mHolder.statusText.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Attached for every status from 1 to 3, hidden or not; a view set to GONE
                    // receives no taps, so only a visible button reacts.
                    mHolder.statusText.setOnClickListener(v -> onAfterSaleClick(productBean, v));
                    break;
            }
        }

        return convertView;
    }

    /**
     * Proceeds only when BtnClickUtil.isFastClick returns true for this view. Status 1 asks for a
     * reason first; statuses 2 and 3 open the after-sale route with the line's id as a string and
     * request code 1.
     */
    private void onAfterSaleClick(OrdersInfoListBean goodsBean, View v) {
        //申请售后/退款
        if(BtnClickUtil.isFastClick(context,v)){
            if (goodsBean.getOrderinfoStatus().equals("1")) {
                // Each tap builds a new listener holding this bean, so confirming refunds the line
                // that was tapped.
                RefundReasonDialog refundReasonDialog = new RefundReasonDialog(context, new AfterSaleDialogListener(goodsBean));
                refundReasonDialog.show();
            }else{
                ARouter.getInstance().build("/memberCenter/applyAfterSale/Activity")
                        .withString("id",goodsBean.getId().toString())
                        .navigation((Activity)context,1);
            }
        }
    }

    /**
     * Holds the bean whose refund the dialog confirms; as an inner class it reaches the adapter's
     * context.
     */
    class AfterSaleDialogListener implements RefundReasonDialog.RefundListener{
        final OrdersInfoListBean goodsBean;

        AfterSaleDialogListener(OrdersInfoListBean goodsBean){
            this.goodsBean = goodsBean;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRefundConfirm(String remark) {
            // The loading dialog is shown before the request and dismissed in the callback
            // whatever the status, so it stays up until applyRefund reports back.
            Dialog dialog = DialogUtils.createLoadingDialog(context, "数据加载中...");
            DialogUtils.showSafely(dialog);

            LogUtil.Companion.getInstance().d("==goodsBean:"+ goodsBean.getRealTotalMoney());

            // The refund amount is the line's real total money, and the remark is the reason text
            // from the dialog.
            OrderManager.OrderActions.applyRefund(
                    (Activity) context,
                    goodsBean.getId().toString(),
                    goodsBean.getRealTotalMoney(),
                    remark,
                    status -> {
                        // Status 1 opens the sale-order screen, sets result code 2 on the host
                        // activity and finishes it; any other status only closes the loading
                        // dialog.
                        if(status == 1){
                            ARouter.getInstance().build("/memberCenter/saleOrder/Activity").navigation();
                            ((Activity)context).setResult(2);
                            ((Activity)context).finish();
                        }
                        DialogUtils.dismissSafely(dialog);
                    });
        }
    }

}
