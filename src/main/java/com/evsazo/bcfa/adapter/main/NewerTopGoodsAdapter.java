/*
 * Shows product images in a RecyclerView and draws a highlight background behind the one item
 * whose position matches the selected index. Goods only grow, through addGoods, and each change to
 * the data or to the selection rebinds every item. Taps are forwarded to an optional listener
 * along with the tapped item's adapter position.
 */
package com.evsazo.bcfa.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.bean.product.MallGoodsBean;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class NewerTopGoodsAdapter extends RecyclerView.Adapter<NewerTopGoodsAdapter.GoodsViewHolder> {

    private ArrayList<MallGoodsBean> goods = new ArrayList<>();
    private int selectedPosition = 0;//控制选中item的位置标记
    /**
     * Public and may be null; the click handler checks it on every tap.
     */
    public OnItemClickListener onItemClickListener;

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zero_top_goods_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext())
                .load(goods.get(position).getProductImg())
                .into(holder.image);

        //记录图片对应的位置
        holder.image.setTag(position);

        //设置选中态
        if (position == selectedPosition) {
            Glide.with(holder.itemView.getContext())
                    .load((R.drawable.ic_newer3_goods_bg_light))
                    .into(holder.bgImage);
        } else {
            // Clearing is needed because view holders are recycled. A holder that last showed the
            // selected item would otherwise keep its highlight at a new position.
            Glide.with(holder.itemView.getContext())
                    .clear(holder.bgImage);
        }
    }

    /**
     * 设置选中的位置
     *
     * @param selectedPosition selected position
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws the whole list so the old selection loses its highlight and the new one gains
        // it. A value outside 0 to size minus 1 leaves no item highlighted.
        notifyDataSetChanged();
    }

    public void addGoods(List<MallGoodsBean> beans) {
        // Appends to the existing goods rather than replacing them. Passing null makes
        // ArrayList.addAll throw NullPointerException.
        goods.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        CustomImageView image;
        CustomImageView bgImage;

        GoodsViewHolder(View itemView) {
            super(itemView);
            image = (CustomImageView) itemView.findViewById(R.id.iv_image);
            bgImage = itemView.findViewById(cn.jiguang.imui.R.id.iv_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOuterAdapter().onItemClickListener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder's
                        // position is not known at tap time, and that value is passed on
                        // unchanged.
                        getOuterAdapter().onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        private NewerTopGoodsAdapter getOuterAdapter() {
            return NewerTopGoodsAdapter.this;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
