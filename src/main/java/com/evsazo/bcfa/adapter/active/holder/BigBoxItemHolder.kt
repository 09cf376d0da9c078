/*
 * Binds one big box card: main product image, name, sold-percentage bar, sale price,
 * struck-through original price, and a horizontal strip of attached goods. Tapping the card
 * reports a statistics event and then routes to the big box detail screen through ARouter; tapping
 * an attached good routes to the same screen without the report. When the strip holds at least the
 * attach adapter's countLimit items, its RecyclerView is handed to the owning BigBoxAdapter.
 */
package com.evsazo.bcfa.adapter.active.holder

import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.evsazo.bcfa.R
import com.evsazo.bcfa.active.BigBoxActivity
import com.evsazo.bcfa.adapter.active.BigBoxAdapter
import com.evsazo.bcfa.adapter.active.BigBoxListAttachAdapter
import com.evsazo.bcfa.bean.active.BigBoxBean
import com.evsazo.bcfa.databinding.ItemBigboxBinding
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.alibaba.android.arouter.launcher.ARouter
import app.analytics.StatisticsUtil

class BigBoxItemHolder(
    private val adapter: BigBoxAdapter,
    private val activity: BigBoxActivity,
    private val binding: ItemBigboxBinding
) : RecyclerView.ViewHolder(binding.root){

    companion object{

        /**
         * Passes the main goods' plate id and subject id, null when absent, and both price totals
         * as route extras.
         */
        private fun openDetail(data: BigBoxBean){
            val build: Postcard = ARouter.getInstance()
                .build("/qmyx/bigbox/detail/activity")
            build.withString("plateId", data.mainGoods.plateId?.toString())
                .withString("subjectId", data.mainGoods.subjectId?.toString())
                .withString("shelvesPriceTotal", data.mainGoods.shelvesPriceTotal)
                .withString("originalPriceTotal", data.mainGoods.originalPriceTotal)
                .navigation()
        }
    }

    private fun onItemClick(data: BigBoxBean, view: View?){
        // The statistics report runs before navigation.
        StatisticsUtil.reportActivation(1, 7)
        openDetail(data)
    }

    fun bindData(data: BigBoxBean){
        binding.roundAvatar.setImage(data.mainGoods.productImg)
        binding.footerText.text = data.mainGoods.productName

        // per stays 0 when either stock string is not a number, so the bar shows its minimum width
        // and 0%.
        var per = 0.0
        try {
            val volume = data.mainGoods.volumeStr.toInt()
            val total = volume + data.mainGoods.virtualStock.toInt()
            // Example: volume 30 and virtual stock 70 give per 0.3; with both at 0 the division
            // yields NaN, which toInt turns into 0 below.
            per = data.mainGoods.volumeStr.toDouble() * 1.0/ total
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val dividerMinWidth = activity.resources.getDimensionPixelSize(R.dimen.dp_16)
        val dividerMaxWidth = activity.resources.getDimensionPixelSize(R.dimen.dp_104)
        // The bar scales from 0 up to the dp_104 width and is raised to at least dp_16, so small
        // shares stay visible.
        var dividerWidth = (dividerMaxWidth*per).toInt()
        if (dividerWidth<dividerMinWidth) dividerWidth = dividerMinWidth
        binding.titleText.text = "已抢${(per*100).toInt()}%"
        // The existing layout params object is changed in place.
        val lp = binding.divider.layoutParams
        lp.width = dividerWidth

        val price = MoneyUtil.moneyPrice(data.mainGoods.shelvesPrice)
        binding.descriptionText.text = price
        binding.nameText.text = "¥${MoneyUtil.moneyPrice(data.mainGoods.originalPrice)}"
        // Replaces the paint flags with strike-through and anti-aliasing, marking the original
        // price as crossed out.
        binding.nameText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        binding.subtitleText.text = "（${data.attaches?.size?:0}件）"

        // A new attach adapter is made on every bind; its callback opens the same detail screen as
        // the card.
        val goodsRecyclerAdapter = BigBoxListAttachAdapter(activity){
            openDetail(data)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(activity).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        // Item animations on the strip are turned off.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = goodsRecyclerAdapter
        goodsRecyclerAdapter.appendGoods(data.attaches)
        // A null attaches list counts as zero, so its strip is never registered.
        if ((data.attaches?.size?:0)>= goodsRecyclerAdapter.countLimit){
            adapter.addRecyclerView(binding.recyclerView)
        }

        binding.root.setOnClickListener {
            onItemClick(data, it)
        }
    }

}
