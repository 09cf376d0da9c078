/*
 * Kotlin extensions and top-level helpers for views: show or hide a view, clear text fields, add a
 * processing query to image URLs, and load images into ImageViews. Each image loader uses
 * CustomImageView's own loading when the target is one, and otherwise builds a Glide request. Any
 * exception is caught and printed, so the caller always gets the same view back for chaining.
 * setImageByGlide also resizes the view to a fixed width once the image arrives and can report the
 * new size.
 */
package com.evsazo.lwblibrary.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/** The same three, called with the view as their argument (as much of the app calls them). */
@JvmName("visibleView")
fun visible(view: View?) {
    // Null views are ignored, so callers may pass an optional lookup result directly.
    view?.visible()
}

@JvmName("goneView")
fun gone(view: View?) {
    view?.gone()
}

@JvmName("invisibleView")
fun invisible(view: View?) {
    view?.invisible()
}

fun EditText.clear(): EditText {
    // Returns the same field so further calls can be chained on it.
    this.setText("")
    return this
}

fun TextView.clear(): TextView {
    this.text = ""
    return this
}

/** clear, called with the field as its argument (as the nickname editor calls it). */
@JvmName("clearView")
fun clear(view: EditText?) {
    view?.clear()
}

/**
 * 图片大小控制，oos Resize Image
 * x-oss-process 需要完整的参数传进来
 */
fun String?.resize(
    xOssProcess: String?
): String? {
    var tempUrl = this
    // When the process string is null or empty, or the URL is null, nothing is added and the URL
    // comes back unchanged.
    if (xOssProcess != null && xOssProcess.isNotEmpty() && tempUrl != null) {
        // The match ignores case and looks anywhere in the URL, so a query that contains '.gif' or
        // '.webp' also skips the append.
        if (tempUrl.contains(".webp", true) || tempUrl.contains(".gif", true)) {
            //gif 和 webp 格式的图不追加参数
        } else {
            var tempOssP = xOssProcess
            // A leading '?' is dropped so the separator can be chosen from the URL itself. For
            // example, 'a.jpg' with '?p=1' gives 'a.jpg?p=1', and 'a.jpg?t=1' with the same string
            // gives 'a.jpg?t=1&p=1'.
            if (tempOssP.startsWith("?")) {
                tempOssP = tempOssP.substring(1)
            }
            tempUrl = if (tempUrl.contains("?")) {
                "$tempUrl&$tempOssP"
            } else {
                "$tempUrl?$tempOssP"

            }
        }
    }
    return tempUrl
}

/**
 * 裁剪视频封面
 */
fun CustomImageView.resizeVideoImage(
    container: FrameLayout,
    url: String,
    width: Int,
    height: Int
) {
    // The URL is kept in the view's tag, so binding the same URL again returns early instead of
    // restarting the load.
    if (tag == url) {
        return
    }
    tag = url
    this.scaleType = ImageView.ScaleType.CENTER_CROP

    setImage(url)
}

fun ImageView.setImage(url: String?): ImageView {
    try {
        // CustomImageView instances load through their own setImage; any other ImageView goes
        // through Glide with the view's context.
        if (this is CustomImageView) {
            this.setImage(url)
        } else {
            Glide.with(this.context)
                .load(url)
                .into(this)
        }
    } catch (e: java.lang.Exception) {
        // Failures are only printed; the view is returned either way.
        e.printStackTrace()
    }
    return this
}

fun ImageView.setImage(url: Int?): ImageView {
    try {
        if (this is CustomImageView) {
            val imageView = this
            imageView.setImage(url!!)

        } else {
            Glide.with(this.context)
                .load(url)
                .into(this)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return this
}

/**
 * 圆形的图片加载
 */
fun ImageView.setCircleImage(url: String?): ImageView {
    try {
        if (this is CustomImageView) {
            val imageView = this
            // The default placeholder is turned off before loading. Circle cropping is not
            // requested in this branch, unlike the Glide branch.
            imageView.disableDefaultPlaceholder()
            imageView.setImage(url)
        } else {
            Glide.with(this.context)
                .load(url)
                .apply(
                    RequestOptions()
                        .circleCrop()
                )
                .into(this)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return this
}

/**
 * 带圆角的图片加载
 */
fun ImageView.setCornerImage(url: String?,radio:Float): ImageView {
    try {
        if (this is CustomImageView) {
            // radio is a radius in dp; both branches convert it to pixels with ScreenUtil.dp2px
            // before use.
            this.setRoundingRadius(ScreenUtil.dp2px(this.context,radio))
            this.setImage(url)
        } else {
            Glide.with(this.context)
                .load(url)
                .apply(
                    RequestOptions.bitmapTransform(RoundedCorners(ScreenUtil.dp2px(context,radio)))
                )
                .into(this)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return this
}

fun ImageView.setRoundImage(url: String?): ImageView {
    try {
        if (this is CustomImageView) {
            this.disableDefaultPlaceholder()
            this.setImage(url)
        } else {
            // Gives the same circular crop as the Glide branch of setCircleImage, using the
            // request shortcut instead of RequestOptions.
            Glide.with(this.context)
                .load(url)
                .circleCrop()
                .into(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

/**
 * 加载图片后按 maxWidth 等比设置宽高，并回调新的尺寸
 */
fun ImageView.setImageByGlide(
    url: String?,
    maxWidth: Int,
    onSizeChangeListener: CustomImageView.SizeChangeListener? = null
):ImageView {
    // A null or empty URL skips loading entirely, and the view keeps its current image and size.
    if (!url.isNullOrEmpty()) {
        try {
            Glide.with(this)
                .load(url)
                .into(object : ImageViewTarget<Drawable>(this) {
                    override fun setResource(resource: Drawable?) {
                        if (resource != null) {
                            val w = resource.intrinsicWidth.toFloat()
                            val h = resource.intrinsicHeight.toFloat()
                            setImageDrawable(resource)
                            val lp = layoutParams
                            // If the view has no layout params yet, the drawable is still shown,
                            // but neither the resize nor the callback happens.
                            lp?.apply {
                                width = maxWidth
                                // Height keeps the drawable's aspect ratio. For example, a 200x100
                                // image with maxWidth 300 gives 300x150.
                                height = (maxWidth * h / w).toInt()
                                // Assigning layoutParams again makes the view request a new layout
                                // with the changed size.
                                layoutParams = this
                                onSizeChangeListener?.let {
                                    // The listener runs in a coroutine on the main dispatcher, so
                                    // it is called after setResource returns, with the width and
                                    // height just set.
                                    MainScope().launch {
                                        it.onSizeChanged(width, height)
                                    }
                                }
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return this
}
