/*
 * Shows one attached goods image in a big box strip and forwards taps to the callback given by the
 * creating adapter.
 */
package com.evsazo.bcfa.adapter.active.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.active.BigBoxActivity
import com.evsazo.bcfa.databinding.ItemBigboxListAttachGoodsBinding
import com.evsazo.lwblibrary.bean.product.MallGoodsBean

class BigBoxListAttachHolder(
    private val activity: BigBoxActivity,
    private val binding: ItemBigboxListAttachGoodsBinding,
    private var onAttachClickListener: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(data: MallGoodsBean){
        binding.attachImage.setImage(data.productImg)
        binding.root.setOnClickListener {
            onAttachClick(this, it)
        }
    }

    companion object{
        /**
         * Calls the holder's stored callback with no arguments; the tapped view and item are not
         * passed to it.
         */
        private fun onAttachClick(holder: BigBoxListAttachHolder, view: View?) {
            holder.onAttachClickListener()
        }
    }
}
