/*
 * Holds a danmu entry's icon URL, text and colors, and builds a rounded, left-to-right gradient
 * background from those colors.
 */
package app.danmu

import android.graphics.drawable.GradientDrawable
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.app.BaseApplication

data class DanmuItem(
    var iconUrl: String?,
    var text: String,
    var colors: IntArray?,
) {
    //生成圆角矩形
    fun createBackground(): GradientDrawable? {
        colors?.let {
            // A null array and an empty array both give null, so callers must cope with having no
            // background.
            if (it.isEmpty()) return null
            val background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, it)
            //设置圆角
            background.cornerRadius = BaseApplication.getInstance().resources.getDimensionPixelSize(ResourceIds.DimenIds.danmuCornerRadius).toFloat()
            return background
        }
        return null
    }
}
