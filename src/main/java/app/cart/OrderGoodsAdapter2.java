/*
 * List adapter whose rows each hold a nested list of one order's goods. getView reuses row views
 * through a ViewHolder kept in the view tag, then builds a fresh OrderShoppingAdapter for the
 * row's order info list and copies the selectMode flag into it as its after-sale setting.
 */
package app.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.shoppingcart.OrderGoodsBean;
import com.evsazo.lwblibrary.widget.listview.SDListView;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;

public class OrderGoodsAdapter2 extends ListBaseAdapter2<OrderGoodsBean> {
    private boolean selectMode = false;

    public OrderGoodsAdapter2(Context context, List<OrderGoodsBean> dataList) {
        super(context,dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderGoodsBean bean = getData().get(position);
        ViewHolder viewHolder;

        // Child views are looked up only when a row is first inflated; recycled rows get their
        // holder back from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.item_pay_item,null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.item_label);
            viewHolder.status = (TextView) convertView.findViewById(R.id.item_state);
            viewHolder.goodsList = (SDListView) convertView.findViewById(R.id.item_list);


            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // A new nested adapter is made on every bind, so a changed selectMode reaches a row only
        // when that row is bound again.
        OrderShoppingAdapter adapter = new OrderShoppingAdapter(context,bean.getOrdersInfoList());
        adapter.setAfterSaleEnabled(selectMode);
        viewHolder.goodsList.setAdapter(adapter);

        return convertView;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private class ViewHolder {
        private TextView label;
        private TextView status;
        private SDListView goodsList;
    }
}
