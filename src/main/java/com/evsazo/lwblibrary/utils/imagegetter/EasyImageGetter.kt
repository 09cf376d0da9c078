package com.evsazo.lwblibrary.utils.imagegetter

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows HTML text whose img tags are loaded as inline images: each image is drawn at its size
 * times the scale, the error drawable stands in until it arrives or when it fails.
 */
class EasyImageGetter private constructor(private val context: Context) {

    private var scale = 1f
    private var errorRes = 0

    fun setScale(scale: Float): EasyImageGetter {
        this.scale = scale
        return this
    }

    fun setError(errorRes: Int): EasyImageGetter {
        this.errorRes = errorRes
        return this
    }

    fun loadHtml(html: String, textView: TextView) {
        textView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, { source -> getDrawable(source, textView) }, null)
    }

    private fun getDrawable(source: String?, textView: TextView): Drawable {
        val holder = LevelListDrawable()
        val error = if (errorRes != 0) ContextCompat.getDrawable(context, errorRes) else null
        if (error != null) {
            holder.addLevel(0, 0, error)
            holder.setBounds(0, 0, (error.intrinsicWidth * scale).toInt(), (error.intrinsicHeight * scale).toInt())
        }
        if (!source.isNullOrEmpty()) {
            Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    holder.addLevel(1, 1, resource)
                    holder.setBounds(0, 0, (resource.intrinsicWidth * scale).toInt(), (resource.intrinsicHeight * scale).toInt())
                    holder.level = 1
                    textView.text = textView.text
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
        return holder
    }

    companion object {
        @JvmStatic
        fun create(context: Context): EasyImageGetter = EasyImageGetter(context)
    }
}
