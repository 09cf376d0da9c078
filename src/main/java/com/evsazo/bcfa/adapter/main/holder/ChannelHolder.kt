/*
 * Binds one channel row: a banner background image, plus up to three goods cards that each open
 * their own entry through BaseJumpUtil.openUrl when tapped.
 */
package com.evsazo.bcfa.adapter.main.holder

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.bean.active.ChannelBean
import com.evsazo.bcfa.databinding.ItemChannelBinding
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.utils.visible

class ChannelHolder(
    private val activity: Activity,
    private val binding: ItemChannelBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data:ChannelBean){
        binding.backgroundImage.setImage(data.commonBannerBean?.backgroundImg)
        // When commonBannerBean is null, the listener is still set but a tap does nothing.
        binding.backgroundImage.setOnClickListener{ view -> data.commonBannerBean?.let { BaseJumpUtil.openUrl(activity,view,it) } }
        // All three cards are hidden first because the holder is reused for other rows. Only cards
        // with an entry in this bind are shown again, so a null list leaves all three hidden.
        binding.goodsCard1.invisible()
        binding.goodsCard2.invisible()
        binding.goodsCard3.invisible()
        // Entries past index 2 match no branch and are skipped. With two entries, cards 1 and 2
        // show and card 3 stays hidden.
        data.advertHomePageRelationResponseBeans?.size?.let {
            for (i in 0  until it ){
                var bean = data.advertHomePageRelationResponseBeans!![i]
                when(i){
                    0 ->{
                        binding.goodsCard1.visible()
                        binding.goodsImage1.setImage(bean.img)
                        // Each iteration declares its own bean, so each card's listener opens that
                        // card's entry.
                        binding.goodsCard1.setOnClickListener{
                            BaseJumpUtil.openUrl(activity,it,bean)
                        }
                    }
                    1 ->{
                        binding.goodsCard2.visible()
                        binding.goodsImage2.setImage(bean.img)
                        binding.goodsCard2.setOnClickListener{
                            BaseJumpUtil.openUrl(activity,it,bean)
                        }
                    }
                    2 ->{
                        binding.goodsCard3.visible()
                        binding.goodsImage3.setImage(bean.img)
                        binding.goodsCard3.setOnClickListener{
                            BaseJumpUtil.openUrl(activity,it,bean)
                        }
                    }
                }
            }
        }
    }
}
