/*
 * Binds each VipOptionBean to a plan card in the horizontal option row of UserVipActivity. The
 * item's check flag drives the selected state of the card and its date text, so the layout's
 * selectors can restyle the chosen plan. The adapter never changes the selection itself; it
 * forwards every tap to the OnVipItemListener, and the activity updates the flags and calls
 * notifyDataSetChanged.
 */
package com.soltalia.loginmodule.vip;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalia.loginmodule.R;
import com.soltalia.loginmodule.bean.VipOptionBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipOptionAdapter extends BaseQuickAdapter<VipOptionBean, BaseViewHolder> {

    private OnVipItemListener itemListener;

    public VipOptionAdapter(int layoutResId, List<VipOptionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipOptionBean item) {
        LinearLayout vipView = helper.getView(R.id.vip_view);
        TextView vipDate = helper.getView(R.id.vip_date);
        TextView vipPrice = helper.getView(R.id.vip_price);
        TextView vipNew = helper.getView(R.id.vip_new);
        if (!TextUtils.isEmpty(item.getMain())) {
            vipDate.setText(item.getMain());
        }
        // An empty main or price leaves that text as set in the layout or by an earlier bind.
        if (!TextUtils.isEmpty(item.getPrice())) {
            vipPrice.setText(item.getPrice());
        }
        vipView.setSelected(item.isCheck());
        vipDate.setSelected(item.isCheck());
        // getType must be non-null. "0" shows the badge, and INVISIBLE keeps its space so the
        // cards stay aligned.
        vipNew.setVisibility(item.getType().equals("0") ? View.VISIBLE : View.INVISIBLE);
        // The click listener is reattached on every bind, so it always carries the item now in
        // this view.
        helper.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    public void setOnVipItemListener(OnVipItemListener listener) {
        this.itemListener = listener;
    }

    private void onItemClick(VipOptionBean optionBean, View v) {
        // With no listener set, taps are ignored.
        if (itemListener != null) {
            itemListener.onVipItem(optionBean);
        }
    }

    public interface OnVipItemListener {
        void onVipItem(VipOptionBean optionBean);
    }
}
