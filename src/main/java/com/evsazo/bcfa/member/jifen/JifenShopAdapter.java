package com.evsazo.bcfa.member.jifen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.MallJinfenGoodsBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;

import java.util.List;

import app.ui.adapter.ListBaseAdapter2;

/**
 * The rows of a points-centre goods list (a ListView): each goods' picture, name and points price.
 */
public class JifenShopAdapter extends ListBaseAdapter2<MallJinfenGoodsBean> {

    public JifenShopAdapter(Context context, List<MallJinfenGoodsBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : getInflater().inflate(R.layout.item_jifen_shop, parent, false);
        MallJinfenGoodsBean bean = getItem(position);
        BitmapUtil.displayImage(bean.getProductImg(), (ImageView) view.findViewById(R.id.iv_pic), context);
        ((TextView) view.findViewById(R.id.tv_title)).setText(bean.getProductName());
        ((TextView) view.findViewById(R.id.goods_score)).setText(bean.getShelvesScore() + "积分");
        return view;
    }
}
