/*
 * Stores a chosen SpecBean's id and a quantity on the activity, refreshes the thumbnail and price,
 * and then creates the order.
 */
package com.evsazo.bcfa.active

import com.evsazo.bcfa.bean.product.SpecBean

/**
 * 选择规格
 **/
internal class SpecApplier(
    private val activity: ZeroGoodsDetailActivity,
    private val specBean: SpecBean,
    private val count: Int
) {
    operator fun invoke() {
        activity.productSpecId = specBean.id.toString()
        activity.productCount = count
        activity.setThumb(specBean.proImg)
        activity.setPrice(specBean.shelvesPrice.toString())
        // This runs last so createOrder sees the spec id and count set above.
        activity.createOrder()
    }
}
