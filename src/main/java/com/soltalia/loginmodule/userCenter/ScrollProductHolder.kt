/*
 * Binds one goods row: it shows the product image from productImg, sets the title to fixed text
 * and wires a click on the container. A click records a tracking event and opens a fixed ARouter
 * route with id "139", but only when BtnClickUtil.isFastClick returns true.
 */
package com.soltalia.loginmodule.userCenter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.soltalia.loginmodule.databinding.ItemScrollProductBinding
import com.alibaba.android.arouter.launcher.ARouter
import qmyx.view.ViewClickTracker

class ScrollProductHolder(
    private val activity: Activity,
    private val binding: ItemScrollProductBinding
) : RecyclerView.ViewHolder(
    binding.getRoot()
) {
    fun bind(data: MallGoodsBean, isNewer: Boolean) {
        if (binding.productImage != null) {
            binding.productImage.setImage(data.productImg)
        }

        if (binding.titleText != null) {
            // Every item shows the same fixed text, whatever its data.
            binding.titleText.text = "¥0"
        }

        // The listener is replaced on each bind, so a recycled holder never keeps more than one
        // listener.
        binding.container.setOnClickListener { view -> onItemClick(view) }
    }

    private fun onItemClick(view: View) {
        if (BtnClickUtil.isFastClick(activity, view)) {
            ViewClickTracker.trackElementId(activity, "0D789E0705C08E4B9E766BC5308635E5")

            // The destination and id are the same for every row; no item data is passed along.
            ARouter.getInstance().build("/qmyx/jxList/activity").withString("id", "139").navigation()
        }
    }
}
