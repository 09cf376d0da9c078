/*
 * Binds GoodsBean items to list rows: a(int) returns the single row layout, and a(holder,
 * position) takes the item at that position and writes its image, title, description, price and
 * sales-heat text into five views found through the holder.
 */
package com.evsazo.bcfa.adapter.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.home.GoodsBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

public class HomeGoodsAdapter extends ListBaseAdapter<GoodsBean> {
    @Override
    public int a(int viewType) {
        return R.layout.item_goods;
    }

    @Override
    public void a(SuperViewHolder holder, int position) {
        GoodsBean model = d_3.get(position);
        ImageView goodIem = holder.a(R.id.goods_icon);// 封面
        TextView goodName = holder.a(R.id.goods_name);// 标题
        TextView goodsContent = holder.a(R.id.goods_content);// 描述
        TextView goodsPrice = holder.a(R.id.goods_price);// 价格
        TextView goodsNum = holder.a(R.id.goods_num);// 销售热度

        // 商品图标
        if(!TextUtils.isEmpty(model.getS_img())){
            goodIem.setVisibility(View.VISIBLE);
            BitmapUtil.displayCorImage(model.getS_img(),4,goodIem,b);
        }else{
            goodIem.setVisibility(View.GONE);
        }
        // 商品名称
        if(!TextUtils.isEmpty(model.getTitle())){
            goodName.setText(model.getTitle());
        }else{
            goodName.setText("");
        }
        if(!TextUtils.isEmpty(model.getDesc_p())){
            goodsContent.setText(model.getDesc_p());
        }else{
            goodsContent.setText("");
        }

        // The price string gets a yuan sign and a space in front, e.g. "12.50" becomes "¥ 12.50";
        // no number formatting is applied.
        if(!TextUtils.isEmpty(model.getPrice())){
            goodsPrice.setText("¥ " + model.getPrice());
        }else{
            goodsPrice.setText("");
        }

        if(!TextUtils.isEmpty(model.getAllowance())){
            goodsNum.setText("销售热度" + model.getAllowance());
        }else{
            goodsNum.setText("");
        }
    }

    protected HomeGoodsAdapter() {
        super(null);
    }
}
