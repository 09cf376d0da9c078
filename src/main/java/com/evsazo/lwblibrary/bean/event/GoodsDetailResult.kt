/*
 * Bundles a requestCode, a resultCode and a nullable Intent, the values Android delivers with an
 * activity result.
 */
package com.evsazo.lwblibrary.bean.event

import android.content.Intent

data class GoodsDetailResult(
    var requestCode:Int,
    var resultCode:Int,
    var data: Intent?
)
