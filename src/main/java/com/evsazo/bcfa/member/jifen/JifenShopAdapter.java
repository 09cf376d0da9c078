package com.evsazo.bcfa.member.jifen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.MallJinfenGoodsBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import java.util.List;

/**
 * The rows of a points-centre goods list (a ListView): each goods' picture, name and points price.
 */
public class JifenShopAdapter extends BaseAdapter {
    private final Context context;
    private final List<MallJinfenGoodsBean> items;

    public JifenShopAdapter(Context context, List<MallJinfenGoodsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MallJinfenGoodsBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_jifen_shop, parent, false);
        MallJinfenGoodsBean bean = getItem(position);
        BitmapUtil.displayImage(bean.getProductImg(), (ImageView) view.findViewById(R.id.iv_pic), context);
        ((TextView) view.findViewById(R.id.tv_title)).setText(bean.getProductName());
        ((TextView) view.findViewById(R.id.goods_score)).setText(bean.getShelvesScore() + "积分");
        return view;
    }
}
