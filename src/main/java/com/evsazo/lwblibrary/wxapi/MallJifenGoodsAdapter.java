/*
 * Binds points-mall goods beans to list rows. Each row loads the product image, shows or hides the
 * title, and prints a points amount plus a cash price. The choice between shelf values and base
 * values depends on the shelves id.
 */
package com.evsazo.lwblibrary.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.MallJinfenGoodsBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.MoneyUtil;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public class MallJifenGoodsAdapter extends ListBaseAdapter<MallJinfenGoodsBean> {

    @Override
    public int getItemViewType(int position) {
        // Each position reports a distinct view type, while getLayoutIdForViewType returns the
        // same layout for all of them.
        return position;
    }

    public MallJifenGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutIdForViewType(int type) {
        return ResourceIds.LayoutIds.item_mall_jifen_goods;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position) {
        MallJinfenGoodsBean mallGoodsBean = items.get(position);

        AppCompatImageView iv_pic = holder.findView(ResourceIds.ViewIds.iv_pic);
        MediumBoldTextView tv_title = holder.findView(ResourceIds.ViewIds.tv_title);
        MediumBoldTextView goods_score = holder.findView(ResourceIds.ViewIds.goods_score);
        TextView goods_price = holder.findView(ResourceIds.ViewIds.goods_price);
        TextView goods_tag = holder.findView(ResourceIds.ViewIds.goods_tag);
        LinearLayout ll_seckill = holder.findView(ResourceIds.ViewIds.ll_seckill);


        // The image is loaded only when a URL is present; otherwise iv_pic is left as it was.
        if (!TextUtils.isEmpty(mallGoodsBean.getProductImg())) {
            String imgUrl = mallGoodsBean.getProductImg();
            imgUrl = ViewExtKt.resize(imgUrl, "");
            BitmapUtil.displayImage(imgUrl, iv_pic, context);
        }

        // An empty name hides the title so it takes no space in the row.
        if (!TextUtils.isEmpty(mallGoodsBean.getProductName())) {
            tv_title.setText(mallGoodsBean.getProductName());
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }


        // A shelves id that is neither empty nor "0" selects the shelf score and shelf price.
        // Otherwise activityMax, truncated to an int, and the base price are used, so activityMax
        // must be non-null on that path. E.g. score 200, with moneyPrice giving 9.90, shows
        // "200积分" and "+9.90元".
        if (!TextUtils.isEmpty(mallGoodsBean.getShelvesId())&&!mallGoodsBean.getShelvesId().equals("0")) {
            goods_score.setText(mallGoodsBean.getShelvesScore()+"积分");
            goods_price.setText("+"+ MoneyUtil.moneyPrice(mallGoodsBean.getShelvesPrice())+"元");
        } else {
            goods_score.setText(mallGoodsBean.getActivityMax().intValue()+"积分");
            goods_price.setText("+"+MoneyUtil.moneyPrice(mallGoodsBean.getPrice())+"元");
        }

        // The tag is hidden on every row.
        goods_tag.setVisibility(View.GONE);
        mallGoodsBean.getLabels();
    }
}
