/*
 * Shows a full-screen mask with a product tip, and opens that product's detail page when the tip
 * is tapped. Beans with no image or name are ignored.
 */
package com.evsazo.bcfa.issue

import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.utils.visible
import com.google.android.material.appbar.AppBarLayout

import com.alibaba.android.arouter.launcher.ARouter

internal fun IssueListActivity2.showProductTip(bean: MallGoodsBean?) {
    if (bean == null || bean.productImg.isNullOrEmpty() || bean.productName.isNullOrEmpty()) return
    // The bean is stored before the isLoaded check, so it is kept even when the mask is not shown.
    // When already loaded, only isRefreshing is set.
    this.goodsBean = bean
    if (isLoaded) {
        isRefreshing = true
        return
    }
    // Expands the bar at once without animation, then locks its scrolling.
    findViewById<AppBarLayout>(R.id.bt_appbar_layout)?.setExpanded(true, false)
    SysUtil.setAppBarScrollable(findViewById<AppBarLayout>(R.id.bt_appbar_layout), false)
    // 弹出盖层
    findViewById<ConstraintLayout>(R.id.cl_mask)?.setOnClickListener { _: View ->
        hideMask()
    }
    // Tapping the tip hides the mask first, then routes to the product detail with id, shelvesId
    // and subjectId passed as strings.
    findViewById<RelativeLayout>(R.id.product_view_tip)?.setOnClickListener { _: View ->
        hideMask()
        ARouter.getInstance().build("/qmyx/zeroProductDetail/activity")
            .withString("id", bean.productId.toString())
            .withString("shelvesId", bean.shelvesId)
            .withString("subjectId", bean.subjectId.toString())
            .navigation()
    }
    findViewById<ConstraintLayout>(R.id.cl_mask)?.visible()
    bindGoods(bean)
}
