/*
 * Sets a MallGoodsBean's list view type from its waterfallTemplateType string using a fixed lookup
 * table. An empty type, or any code not in the table, becomes view type 0.
 */
package com.evsazo.lwblibrary.utils

import android.text.TextUtils
import com.evsazo.lwblibrary.bean.product.MallGoodsBean

object MallGoodsListModel {
    var TAG = "MallGoodsListModel"

    fun setViewType(
        measurementBean: MallGoodsBean,
    ) {
        // For example "5" gives 7, "47" gives 47 and "3" gives 0.
        if (!TextUtils.isEmpty(measurementBean.waterfallTemplateType)) {
            LogUtil.d(TAG, "waterfallTemplateType=${measurementBean.waterfallTemplateType}")
            val waterfallTemplateType = measurementBean.waterfallTemplateType
            // maps the waterfall template type to the item view type
            val viewType = when (waterfallTemplateType) {
                "4" -> 4
                "5" -> 7
                "6" -> 8
                "7" -> 9
                "8" -> 10
                "9" -> 11
                "1" -> 5
                "2" -> 6
                "20" -> 14
                "22" -> 16
                "17" -> 12
                "18" -> 13
                "23" -> 19
                "24" -> 17
                "25" -> 18
                "47" -> 47

                else -> {
                    0
                }
            }
            measurementBean.setViewType(viewType)
        } else {
            measurementBean.setViewType(0)
        }
    }

}
