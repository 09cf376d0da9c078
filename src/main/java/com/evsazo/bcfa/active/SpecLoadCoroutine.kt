/*
 * Copies a chosen spec onto the activity, with type stored as productSum, before
 * createLotteryOrder runs.
 */
package com.evsazo.bcfa.active

import com.evsazo.bcfa.bean.product.SpecBean

class SpecLoadCoroutine(
    private val activity: Active99DetailActivity,
    private val bean: SpecBean,
    private val type: Int
) {
    suspend fun run() {
        activity.productSpecId = bean.getId().toString()
        activity.productSum = type
        activity.thumb = bean.getProImg()
        activity.price = bean.getShelvesPrice().toString()
        // This call comes last, so the order is created with the values just set.
        activity.createLotteryOrder()
    }
}
