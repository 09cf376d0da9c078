/*
 * Binds one block entry in a transformer-layout grid. initView caches the image and title views
 * once, and onBind fills them from a BlockBean for each position.
 */
package com.evsazo.bcfa.mall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.bean.common.BlockBean;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.zaaach.transformerslayout.holder.Holder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MallBlockAdapterViewHolder extends Holder<BlockBean> {

    private AppCompatImageView blockImage;
    private TextView blockName;

    @Override
    protected void initView(View itemView) {
        blockImage =  itemView.findViewById(R.id.block_iv);
        blockName = itemView.findViewById(R.id.block_name);
    }

    @Override
    public void onBind(Context context, List<BlockBean> data, @Nullable BlockBean blockBean, int position) {

        // A null bean leaves the views as the previous binding left them.
        if (blockBean != null) {
            // An empty image URL skips loading, so a reused holder keeps its earlier image.
            if(!TextUtils.isEmpty(blockBean.getImgUrl())){
                BitmapUtil.displayImageGifSTL(blockBean.getImgUrl(),blockImage,0,context);
            }
            // With no title the name view collapses with GONE instead of staying blank.
            if(!TextUtils.isEmpty(blockBean.getTitle())){
                blockName.setText(blockBean.getTitle());
                blockName.setVisibility(View.VISIBLE);
            }else{
                blockName.setVisibility(View.GONE);
            }
        }

    }

    public MallBlockAdapterViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
    }
}
