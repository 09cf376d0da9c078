/*
 * Keeps two round image views at matching heights when a size-change callback fires. It compares
 * the image's current height with the reported height h and grows whichever side is shorter. Equal
 * heights change nothing.
 */
package com.evsazo.lwblibrary.banner

import android.view.ViewGroup
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView

class MallBottomBannerAdapterImageSizeListener internal constructor(
    private val imageView: CustomRoundImageView,
    private val targetView: CustomRoundImageView
) : CustomImageView.SizeChangeListener {
    override fun onSizeChanged(w: Int, h: Int) {
        // Skips the callback until imageView has been laid out, since before that its height is 0
        // and would always look shorter.
        if (imageView.width > 0) {
            if (imageView.height > h) { // 图片高于回调高度时，目标视图与图片同高
                val targetParams = targetView.layoutParams
                // Example: image height 300 and h 240 give the target a height of 300.
                targetParams.height = imageView.height
                targetView.setLayoutParams(targetParams)
            } else if (imageView.height < h) { // 图片低于回调高度时，图片拉到回调高度
                val targetParams = imageView.layoutParams
                targetParams.height = h
                imageView.setLayoutParams(targetParams)
            }
        }
    }
}
