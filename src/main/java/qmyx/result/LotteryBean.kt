/*
 * Icon URL and nickname; bitmap sits outside the data-class equals and copy.
 */
package qmyx.result

import android.graphics.Bitmap

data class LotteryBean(
    var iconUrl: String?,
    var nickName: String?
) {
    var bitmap: Bitmap? = null
}
