/*
 * List adapter that draws one row per item of an order, reusing each row's views through a holder
 * stored in the view tag. Every row shows the product image, name, spec, price and quantity, and
 * clears any field whose value is empty. Whether the status label shows depends on the order
 * status given to setStatus, together with each item's return status, activity type and order-info
 * status. Navigation goes to web pages through ARouter, built on UrlConfig's H5 base URL.
 */
package qmyx.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.soltalia.loginmodule.LoginResources;
import com.soltalia.loginmodule.bean.OrderBean;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;
import app.invite.MenuDialog;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderGoodsAdapter extends ListBaseAdapter2<OrderBean.OrderInfoListBean> {
    /**
     * The menu dialog is created on the first call and reused on later calls.
     */
    private void showRefundDialog(int orderId) {
        if (refundDialog == null) {
            refundDialog = new MenuDialog(context, new MenuDialog.MenuCallback() {
                @Override
                public void onFirstOption() {
                    // The first and third options open the same release page, with isImg set to 1
                    // or 2 and the order id.
                    ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "useRelease/release?isImg=1&orderId=" + orderId).navigation();
                }

                @Override
                public void onSecondOption() {
                    refundDialog.dismiss();
                }

                @Override
                public void onThirdOption() {
                    ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "useRelease/release?isImg=2&orderId=" + orderId).navigation();
                }
            });
        }
        refundDialog.show();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int index, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            // The row is inflated with a null parent and cached in its tag, so recycled rows skip
            // the findViewById lookups.
            convertView = getInflater().inflate(LoginResources.LayoutIds.item_order_goods, (ViewGroup) null);
            holder.productImage = (AppCompatImageView) convertView.findViewById(LoginResources.LoginIds.goods_image);
            holder.productName = (TextView) convertView.findViewById(LoginResources.LoginIds.goods_name);
            holder.priceText = (TextView) convertView.findViewById(LoginResources.LoginIds.goods_price);
            holder.specText = (TextView) convertView.findViewById(LoginResources.LoginIds.goods_spec);
            holder.quantityText = (TextView) convertView.findViewById(LoginResources.LoginIds.goods_count);
            holder.statusText = (TextView) convertView.findViewById(LoginResources.LoginIds.goods_status);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        OrderBean.OrderInfoListBean item = getData().get(index);
        // An empty image, name or spec clears the recycled row's earlier value.
        if (!TextUtils.isEmpty(item.getProductImg())) {
            BitmapUtil.displayImage(item.getProductImg(), holder.productImage, getContext());
        } else {
            holder.productImage.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(item.getProductName())) {
            holder.productName.setText(item.getProductName());
        } else {
            holder.productName.setText("");
        }
        if (!TextUtils.isEmpty(item.getProductSkuSpec())) {
            holder.specText.setText(item.getProductSkuSpec());
        } else {
            holder.specText.setText("");
        }
        holder.priceText.setText("¥" + item.getProductOprice());
        holder.quantityText.setText("x" + item.getProductSum());
        // This branch needs a completed order, a non-null item status and an activity type that is
        // non-empty and not ZERO_EVALUATION.
        if (status.equals("COMPLETE") && item.getStatus() != null && !TextUtils.isEmpty(item.getActivityType()) && !item.getActivityType().equals("ZERO_EVALUATION")) {
            // Every case hides the label, so only the order-info check after the switch can make
            // it visible.
            switch (item.getStatus()) {
                case 0:
                    holder.statusText.setText("申请售后");
                    // Each case sets its text while keeping the label hidden.
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.statusText.setText("退货中");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.statusText.setText("等待寄回");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.statusText.setText("已寄回待处理");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.statusText.setText("退货成功");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.statusText.setText("拒绝退货");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.statusText.setText("撤销退货");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.statusText.setText("退货失败");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.statusText.setText("寄回中");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                case 9:
                    holder.statusText.setText("已退款");
                    holder.statusText.setVisibility(View.GONE);
                    break;
                default:
                    holder.statusText.setVisibility(View.GONE);
                    break;
            }
            // getOrderinfoStatus must be non-null here. Example: item status 1 with order-info
            // status 6 shows the after-sales label; with order-info status 5 the label stays
            // hidden, holding the text set in case 1.
            if (item.getOrderinfoStatus().intValue() == 6) {
                holder.statusText.setText("售后中");
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        } else if (status.equals("COMPLETE") && !"ZERO_EVALUATION".equals(item.getActivityType())) {
            holder.statusText.setText("申请售后");
            holder.statusText.setVisibility(View.GONE);
            // The click handler is attached here, but the label it belongs to is hidden just
            // above.
            holder.statusText.setOnClickListener(v -> openRefundPage(item, v));
        } else {
            // Orders that are not completed, and ZERO_EVALUATION items, never show the label.
            holder.statusText.setVisibility(View.GONE);
        }
        return convertView;
    }

    public OrderGoodsAdapter(Context context, List<OrderBean.OrderInfoListBean> data) {
        super(context, data);
    }

    private static void openRefundPage(OrderBean.OrderInfoListBean item, View v) {
        // The refund page is keyed by the item's id, sent as orderInfoId.
        ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5HashPagesUrl() + "refundGoods/refundGoods?orderInfoId=" + item.getId()).navigation();
    }

    /**
     * Starts as "" so that status.equals in getView works before setStatus is called; a null value
     * would throw there.
     */
    private String status = "";
    MenuDialog refundDialog;

    /**
     * Only stores the value; rows change the next time getView runs.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    private class GoodsViewHolder {
        private AppCompatImageView productImage;
        private TextView productName;
        private TextView priceText;
        private TextView specText;
        private TextView quantityText;
        private TextView statusText;
    }
}
