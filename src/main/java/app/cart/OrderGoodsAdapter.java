/*
 * Binds each group of order goods to one row that nests a product list, a hint block for
 * single-product groups and a discount block. getView builds a fresh OrderProductAdapter for the
 * nested SDListView on every bind, and passes discountFilter down only once it has been set.
 * Tapping the discount block opens DiscountDialog. The dialog's callback runs dispatchItemClick,
 * which tells the registered listener and then redraws the whole list.
 */
package app.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.shoppingcart.DiscountResponseListBean;
import com.evsazo.bcfa.bean.shoppingcart.OrderGoodsBean;
import com.evsazo.bcfa.bean.shoppingcart.OrdersInfoListBean;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.widget.listview.SDListView;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;
import qmyx.dialog.DiscountDialog;

public class OrderGoodsAdapter extends ListBaseAdapter2<OrderGoodsBean> {
    private ItemClickListener itemClickListener;

    /**
     * Given to each nested OrderProductAdapter as its integral ratio; while it stays -100 the
     * child keeps its own default.
     */
    private double discountFilter = -100;  //-100表示未设置

    /**
     * When true, the discount block shows only if getDiscountMoneySum is above zero; when false,
     * it shows for any non-empty discount list, even with a zero sum. It is read at bind time, so
     * a change shows on the next redraw.
     */
    public boolean showActivityDiscount = true;

    /**
     * Fired from dispatchItemClick after the discount dialog's callback, just before the list is
     * redrawn.
     */
    public interface ItemClickListener{
        void onItemClick();
    }

    /**
     * A null listener is allowed; dispatchItemClick checks for it before calling.
     */
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置传给商品列表的数值
     */
    public void setDiscountFilter(double discountFilter){
        // Rows already on screen keep the value they were bound with until getView runs for them
        // again.
        this.discountFilter = discountFilter;
    }

    private class GoodsViewHolder {
        private LinearLayout discountLayout, hintLayout, serviceLayout;
        private TextView hintText, discountText, itemLabel;
        private SDListView itemList;
        private View divider;
    }
    public OrderGoodsAdapter(Context context, List<OrderGoodsBean> dataList) {
        super(context, dataList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GoodsViewHolder mHolder;
        final OrderGoodsBean goodsBean = getData().get(position);
        // Inflates with a null parent and caches the found views in a holder stored as the view's
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            mHolder = new GoodsViewHolder();
            convertView = getInflater().inflate(R.layout.item_pay_item, null);

            mHolder.discountLayout = convertView.findViewById(R.id.logistics_discount_view);
            mHolder.hintLayout = convertView.findViewById(R.id.logistics_info_view);
            mHolder.hintText = convertView.findViewById(R.id.hint_text);
            mHolder.divider = convertView.findViewById(R.id.line);
            mHolder.serviceLayout = convertView.findViewById(R.id.service_view);

            mHolder.itemLabel = convertView.findViewById(R.id.item_label);
            mHolder.discountText = convertView.findViewById(R.id.discount_price);
            mHolder.itemList = convertView.findViewById(R.id.item_list);

            convertView.setTag(mHolder);
        } else {
            mHolder = (GoodsViewHolder) convertView.getTag();
        }

        List<OrdersInfoListBean> itemList = goodsBean.getOrdersInfoList();

        // A new child adapter is made on every bind, so a recycled row never shows the previous
        // group's products.
        OrderProductAdapter mAdapter = new OrderProductAdapter(context, itemList);
        if(discountFilter != -100){
            mAdapter.setIntegralRatio(discountFilter);
        }

        mHolder.itemList.setAdapter(mAdapter);

        // The hint, divider and service views show only for a group with exactly one product; a
        // null list or several products hide all four.
        if (itemList != null && itemList.size() == 1){
            String price = MoneyUtil.moneyPrice(itemList.get(0).getProductPrice().toString());
            // Removing the dot joins the whole and fractional digits. For example, a formatted
            // "12.34" becomes "1234", and its last two characters "34" are parsed as 34 and passed
            // to floatTomoney with 10 and "#.#".
            price = price.replace(".","");
            String value;
            // A one-character string is parsed whole, since substring(length - 2) would be out of
            // range; either way the parsed characters must be digits or parseInt throws
            // NumberFormatException.
            if(price.length()>1){
                value = "" + MoneyUtil.floatTomoney(Integer.parseInt(price.substring(price.length()-2)),10,"#.#");
                LogUtil.Companion.d("==value:" + value+"/v:"+price.substring(price.length()-2));
            }else{
                LogUtil.Companion.d("==price:" + price + "/price:" + price);
                value = "" + MoneyUtil.floatTomoney(Integer.parseInt(price),10,"#.#");
            }
            mHolder.hintText.setText("有眼光！商品推荐率高达9" + value + "%");
            mHolder.hintLayout.setVisibility(View.VISIBLE);
            mHolder.hintText.setVisibility(View.VISIBLE);
            mHolder.divider.setVisibility(View.VISIBLE);
            mHolder.serviceLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.hintLayout.setVisibility(View.GONE);
            mHolder.hintText.setVisibility(View.GONE);
            mHolder.divider.setVisibility(View.GONE);
            mHolder.serviceLayout.setVisibility(View.GONE);
        }

        //折扣滿減
        List<DiscountResponseListBean> discountResponseListBeans = goodsBean.getDiscountResponseList();
        // A null or empty discount list hides the block whatever showActivityDiscount says.
        if(discountResponseListBeans != null && !discountResponseListBeans.isEmpty()){
            if(showActivityDiscount){
                if(goodsBean.getDiscountMoneySum() > 0){
                    mHolder.discountText.setText("活动可优惠"+ MoneyUtil.moneyPrice(goodsBean.getDiscountMoneySum()+"") + "元");
                    mHolder.discountLayout.setVisibility(View.VISIBLE);
                }else{
                    mHolder.discountLayout.setVisibility(View.GONE);
                }
            }else{
                mHolder.discountText.setText("活动可优惠"+ MoneyUtil.moneyPrice(goodsBean.getDiscountMoneySum()+"") + "元");
                mHolder.discountLayout.setVisibility(View.VISIBLE);
            }

        }else{
            mHolder.discountLayout.setVisibility(View.GONE);
        }

        // Set on every bind, even while hidden, so a recycled row always opens the dialog for its
        // current goodsBean.
        mHolder.discountLayout.setOnClickListener(v -> showDiscountDialog(goodsBean, v));

        return convertView;
    }

    private void showDiscountDialog(OrderGoodsBean bean, View v) {
        // The dialog is shown first, then setData fills it with the sum, minimum amount and
        // discount list; its callback ends in dispatchItemClick.
        DiscountDialog dialog = new DiscountDialog(context, () -> dispatchItemClick());
        dialog.show();
        dialog.setData(true,bean.getDiscountMoneySum(),bean.getMinimumMoney(),bean.getDiscountResponseList());
    }

    private void dispatchItemClick() {
        if (itemClickListener != null){
            itemClickListener.onItemClick();
        }
        // The redraw runs after the listener, so any data the listener changed is bound again;
        // each rebind also builds new nested adapters.
        notifyDataSetChanged();
    }
}
