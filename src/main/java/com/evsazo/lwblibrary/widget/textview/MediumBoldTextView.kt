/*
 * Draws TextView text with a stroke added to the fill, so glyphs look heavier. The stroke width
 * comes from a styleable attribute or from setMediumWidth.
 */
package com.evsazo.lwblibrary.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evsazo.lwblibrary.ResourceIds.Styleable

class MediumBoldTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    /**
     * Only the constructors that take attributes read the styled width; the one-argument form
     * keeps 0.9.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    private var strokeWidth:Float = 0.9f

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun initAttributes(context: Context, attrs: AttributeSet?){
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, Styleable.MediumBoldTextView)
            // The current value, 0.9, is the default when the attribute is absent.
            strokeWidth = typedArray.getFloat(Styleable.MediumBoldTextView_strokeWidth, strokeWidth)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is applied to the text paint again before each draw, so a width from
        // setMediumWidth shows on the next draw.
        paint.apply {
            strokeWidth = this@MediumBoldTextView.strokeWidth
            style = Paint.Style.FILL_AND_STROKE
        }
        super.onDraw(canvas)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Misses are not cached and are looked up again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    fun setMediumWidth(width:Float){
        strokeWidth = width
    }
}
