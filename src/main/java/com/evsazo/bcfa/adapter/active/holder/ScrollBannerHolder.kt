/*
 * Fills a banner row with the product image and a fixed "¥0" price. Taps go to one fixed H5 page
 * under the configured H5 base URL, after a click check and a tracking call.
 */
package com.evsazo.bcfa.adapter.active.holder

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evsazo.bcfa.databinding.ItemScrollBannerBinding
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil

import qmyx.view.ViewClickTracker

class ScrollBannerHolder(
    private val activity: Activity, private val binding: ItemScrollBannerBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindBanner(data: MallGoodsBean, isNewer: Boolean) {
        // Safe calls leave the row untouched when the binding lacks these views.
        binding.coverImage?.setImage(data.productImg)
        binding.priceText?.text = "¥0"
        binding.rootLayout.setOnClickListener { view ->
            openCardPage(view)
        }
    }

    private fun openCardPage(view: View) {
        // Tracking and navigation run only when isFastClick returns true.
        if (BtnClickUtil.isFastClick(activity, view)) {
            ViewClickTracker.trackElementId(activity,"0D789E0705C08E4B9E766BC5308635E5")
            BaseJumpUtil.openUrl(activity, "${UrlConfig.getH5PagesUrl()}integralCenter/cardopen0123-11.html")
        }
    }
}
