/*
 * Binds each BargainBean in the list to an item_bargain row, filling a time, a signed and coloured
 * balance, and a source text. Each field is either set from the bean or set to an empty string, so
 * a reused row does not keep an older row's text.
 */
package com.evsazo.bcfa.member.bargain;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.member.BargainBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.date.DateUtils;

public class BargainAdapter extends ListBaseAdapter<BargainBean> {
    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        // The position is used directly as the index into items, so it must lie within the list's
        // current size.
        BargainBean bargainBean = items.get(position);
        TextView deposit_label = (TextView) holder.findView(R.id.bargain_label);
        TextView deposit_price = (TextView) holder.findView(R.id.bargain_price);
        // This view id comes from the cn.jiguang.imui R class, not from the app's own R.
        TextView deposit_content = (TextView) holder.findView(cn.jiguang.imui.R.id.content);
        TextView time = (TextView) holder.findView(R.id.time);

        // A createTime of zero or less clears the time view's text.
        if (bargainBean.getCreateTime() > 0) {
            time.setText(DateUtils.getTimeYMDHMS(bargainBean.getCreateTime()));
        } else {
            time.setText("");
        }

        // The balance is shown only for rows with a positive createTime. A type of exactly "ADD"
        // gives a plus sign in green, and any other type gives a minus sign in red. For example,
        // type "ADD" with a balance of 5 shows "+5".
        if (bargainBean.getCreateTime() > 0) {
            if(bargainBean.getType().equals("ADD")){
                deposit_price.setText("+" + bargainBean.getBalance());
                deposit_price.setTextColor(Color.parseColor("#07A10A"));
            }else {
                deposit_price.setText("-" + bargainBean.getBalance());
                deposit_price.setTextColor(Color.parseColor("#DD1A21"));
            }
        } else {
            deposit_price.setText("");
        }

        // A null or empty source clears the content view's text.
        if (!TextUtils.isEmpty(bargainBean.getSource())) {
            deposit_content.setText(bargainBean.getSource());
        } else {
            deposit_content.setText("");
        }

    }

    public BargainAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int viewType) {
        // All view types share this one row layout.
        return R.layout.item_bargain;
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
