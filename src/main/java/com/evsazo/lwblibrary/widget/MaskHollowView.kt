/*
 * Draws a translucent mask over its own area with a transparent rounded-rect hole, optionally
 * outlined by a full stroked border or by four corner brackets. Settings come from styled XML
 * attributes in init or from setHollowOptions, where a null argument leaves that setting
 * unchanged. onLayout allocates an offscreen bitmap matching the view size and then calls
 * layoutHollow to compute the hole rectangle, the border paths and the paint styles. onDraw
 * repaints that bitmap only when needsRedraw is set, then copies it onto the view canvas. A
 * separate id-to-view map caches findViewById results.
 */
package com.evsazo.lwblibrary.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.evsazo.lwblibrary.ResourceIds
import kotlin.math.min

/**
 * 遮罩空心布局
 */
class MaskHollowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 视图缓存
    var viewCache = mutableMapOf<Int, View>()
    // 空心边框颜色
    private var hollowBorderColor: Int = Color.WHITE
    // 蒙层颜色
    private var maskBackground: Int = 0x66000000
    // 空心布局位置方向
    private var gravity: Int = Gravity.CENTER

    /**
     * Holds one rounded rectangle with an optional paint. The view uses one Frame for the hole and
     * a second for the inner cut-out of the corner brackets; when paint is the CLEAR paint,
     * drawing the frame erases that area.
     */
    class Frame(
        val rect: RectF = RectF(),
        var radius: Float = 0f,
        var paint: Paint? = null,
    ) {
        /**
         * Restricts later drawing on the canvas to the area outside this rounded rect. A null
         * canvas is ignored.
         */
        fun clipOutside(canvas: Canvas?) {
            canvas ?: return
            val path = Path().apply {
                addRoundRect(rect, radius, radius, Path.Direction.CW)
            }
            // Canvas.clipOutPath only exists from API 28 (P), so older devices get the same clip
            // through clipPath with Region.Op.DIFFERENCE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(path)
            } else {
                canvas.clipPath(path, Region.Op.DIFFERENCE)
            }
        }

        /**
         * Does nothing when no paint has been assigned, so an unset frame leaves the canvas
         * untouched.
         */
        fun drawFrame(canvas: Canvas?) {
            paint?.let {
                canvas?.drawRoundRect(rect, radius, radius, it)
            }
        }
    }

    // 外部边框(可裁剪)
    private val outerFrame: Frame by lazy {
        Frame()
    }

    // 内部空心边框(角形边框时使用)
    private val innerFrame: Frame by lazy {
        Frame()
    }

    // 边框-四边边框Path
    private val hollowAllBorder: Path by lazy {
        Path()
    }
    // 边框-左上角Path
    private val hollowTopLeftBorder: Path by lazy {
        Path()
    }
    // 边框-右上角Path
    private val hollowTopRightBorder: Path by lazy {
        Path()
    }
    // 边框-左下角Path
    private val hollowBottomLeftBorder: Path by lazy {
        Path()
    }
    // 边框-右下角Path
    private val hollowBottomRightBorder: Path by lazy {
        Path()
    }

    // 绘制边框
    private val hollowBorderPaint: Paint by lazy {
        // One paint serves both border modes; layoutHollow sets its style to STROKE for a full
        // border and FILL for corner brackets, and sets its color and width, before any border is
        // drawn.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.BUTT
            strokeJoin = Paint.Join.MITER
            pathEffect = null
        }
    }

    /**
     * Starts true so the first onDraw after a bitmap exists fills it; setHollowOptions and
     * onLayout set it again, and onDraw clears it once the bitmap is repainted.
     */
    private var needsRedraw = true
    /**
     * 镂空部分要绘制为透明，我们使用 CLEAR 模式
     */
    private val transparentPaint: Paint by lazy {
        // CLEAR sets the pixels it covers to fully transparent. It is only applied to the
        // offscreen maskCanvas, so the hole reaches through the mask layer to whatever lies behind
        // the view.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) // 清除模式
        }
    }
    private val maskPaint: Paint by lazy {
        Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
    }
    /**
     * Offscreen bitmap and its canvas are both null until the first onLayout with a non-zero size;
     * onDraw skips all mask drawing while they are null.
     */
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null
    /**
     * Becomes true after the first bitmap is built; from then on onLayout only builds a new bitmap
     * when the view size differs from the bitmap size.
     */
    private var needsRebuild = false

    // 空心的宽度比例
    private var hollowWidthRatio: Float = 0F
    // 空心的高度比例
    private var hollowHeightRatio: Float = 0F
    // 空心的宽度
    private var hollowWidth: Float = 0F
    // 空心的高度
    private var hollowHeight: Float = 0F
    // 空心的长宽比例
    private var hollowDimensionRatio: String? = null
    // 空心的上间距
    private var hollowMarginTop: Float = 0F
    // 空心的下间距
    private var hollowMarginBottom: Float = 0F
    // 空心的左间距
    private var hollowMarginLeft: Float = 0F
    // 空心的右间距
    private var hollowMarginRight: Float = 0F
    // 空心的圆角大小
    private var hollowRadius: Float = 0F
    // 空心的边框大小
    private var hollowBorderSize: Float = 0F
    // 空心的边框圆角大小
    private var hollowBorderRect: Float = 0F

    /**
     * In the layout editor nothing is read, so every setting keeps its field default.
     */
    init {
        if (!isInEditMode) {
            setWillNotDraw(false)
            // A value of 0 for a size, ratio or margin attribute means "not set", and layoutHollow
            // falls back to other rules for it.
            context.theme.obtainStyledAttributes(
                attrs,
                ResourceIds.Styleable.MaskHollowView,
                0,
                0
            ).apply {

                try {
                    hollowWidthRatio = getFloat(ResourceIds.Styleable.hollowWidthRatio, 0F)
                    hollowHeightRatio = getFloat(ResourceIds.Styleable.hollowHeightRatio, 0F)
                    hollowWidth = getDimension(ResourceIds.Styleable.hollowWidth, 0F)
                    hollowHeight = getDimension(ResourceIds.Styleable.hollowHeight, 0F)
                    hollowDimensionRatio = getString(ResourceIds.Styleable.hollowDimensionRatio)
                    hollowMarginTop = getDimension(ResourceIds.Styleable.hollowMarginTop, 0F)
                    hollowMarginBottom = getDimension(ResourceIds.Styleable.hollowMarginBottom, 0F)
                    hollowMarginLeft = getDimension(ResourceIds.Styleable.hollowMarginLeft, 0F)
                    hollowMarginRight = getDimension(ResourceIds.Styleable.hollowMarginRight, 0F)
                    hollowRadius = getDimension(ResourceIds.Styleable.hollowRadius, 0F)
                    hollowBorderSize = getDimension(ResourceIds.Styleable.hollowBorderSize, 0F)
                    hollowBorderColor = getColor(ResourceIds.Styleable.hollowBorderColor, Color.WHITE)
                    hollowBorderRect = getDimension(ResourceIds.Styleable.hollowBorderRect, 0F)
                    maskBackground = getColor(ResourceIds.Styleable.maskBackground, 0x66000000)
                    gravity = getInt(ResourceIds.Styleable.gravity, Gravity.CENTER)
                } finally {
                    // recycle sits in finally so the TypedArray is returned even if one of the
                    // reads throws.
                    recycle()
                }
            }
        }
    }

    /**
     * Computes the hole size in this order: explicit size, then ratio of the container (capped at
     * 1), then half the container width, then the aspect string for the missing side. It then
     * places the hole by gravity and margins and rebuilds all border paths. The view must already
     * have its final width and height.
     */
    private fun layoutHollow() {
        val containerWidth = width
        val containerHeight = height
        var hollowWidth = this.hollowWidth
        var hollowHeight = this.hollowHeight

        // 未设置尺寸时，按比例计算
        if (hollowWidth <= 0 && hollowWidthRatio > 0) {
            // The derived size is kept in a local, so every layout applies the ratio to the
            // current container size.
            hollowWidth = containerWidth * min(1f, hollowWidthRatio)
        }
        // A ratio above 1 is capped, so 1.5 on an 800px-high view yields 800, not 1200.
        if (hollowHeight <= 0 && hollowHeightRatio > 0) {
            hollowHeight = containerHeight * min(1f, hollowHeightRatio)
        }
        // 如果都不设置，默认宽度取控件宽度的一半
        if (hollowWidth <= 0 && hollowHeight <= 0) {
            // Only the width gets a default. For example, a 1000x800 view with nothing set gets
            // width 500, and the height is derived below from the aspect string.
            hollowWidth = containerWidth * 0.5f
        }
        // 如果宽度高度等于控件宽高，要减去间距，否则上下左右间距调整无效
        if (hollowWidth == containerWidth.toFloat()) {
            // Only an exact match triggers this. For example, ratio 1.0 on a 1000px view with 20px
            // margins on both sides gives width 960; a ratio of 0.99 keeps its full 990.
            hollowWidth = hollowWidth - hollowMarginLeft - hollowMarginRight
        }
        if (hollowHeight == containerHeight.toFloat()) {
            hollowHeight = hollowHeight - hollowMarginTop - hollowMarginBottom
        }

        // Entered when exactly one side is still unset, or when margin subtraction has driven a
        // side to zero or below.
        if (hollowWidth <= 0 || hollowHeight <= 0) {
            // 宽高缺一时，根据宽高比例计算另一边，比例默认为1
            var ratio = 1f
            val regex = hollowDimensionRatio
            // 符合规则的字符串长度至少为5
            if (regex != null && regex.length >= 5) {
                // Only the "w," or "h," prefix, in either case, is accepted. Anything else keeps
                // ratio 1, which makes a square hole.
                if (regex.startsWith("w,", true) || regex.startsWith("h,", true)) {

                    // 去除前缀(w,或h,)
                    val dimensionStr = regex.substring(2)
                    // 以冒号分割为宽，高比例
                    val dimensionRatios = dimensionStr.split(":").mapNotNull { str ->
                        val p = str.toFloatOrNull()
                        // Non-numeric and non-positive parts are dropped, so "w,4:0" leaves one
                        // value and the ratio stays 1.
                        p?.takeIf { it > 0 }
                    }

                    // Needs exactly two positive numbers; "w,1:2:3" yields three and is ignored.
                    if (dimensionRatios.size == 2) {
                        ratio = if (regex.startsWith("w,", true)) {
                            // For "w,4:3" the ratio is 4/3 ≈ 1.333, so a width of 500 gives height
                            // 500/1.333 = 375. "h,4:3" gives 0.75 instead, and the height becomes
                            // 666.7.
                            dimensionRatios.first() / dimensionRatios.last()
                        } else {
                            dimensionRatios.last() / dimensionRatios.first()
                        }
                    }
                }
            }
            // When both sides are non-positive, only the width is recomputed, from a non-positive
            // height.
            if (hollowWidth <= 0) {
                hollowWidth = hollowHeight * ratio
            } else {
                hollowHeight = hollowWidth / ratio
            }
        }

        outerFrame.run {
            // 中心点
            val containerCenterHorizontal = containerWidth / 2
            val containerCenterVertical = containerHeight / 2
            // Only the horizontal bits of gravity are tested; anything other than LEFT or RIGHT
            // centers the hole, shifted by left minus right margin. For example, 1000 wide, hole
            // 500, no margins gives left 250.
            val leftMargin = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> hollowMarginLeft
                Gravity.RIGHT -> containerWidth - hollowWidth - hollowMarginRight
                else -> containerCenterHorizontal - hollowWidth / 2 + hollowMarginLeft - hollowMarginRight
            }
            // Same rule vertically. With CENTER on an 800px view and a 375px hole, top = 400 -
            // 187.5 = 212.5.
            val topMargin = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> hollowMarginTop
                Gravity.BOTTOM -> containerHeight - hollowHeight - hollowMarginBottom
                else -> containerCenterVertical  - hollowHeight / 2 + hollowMarginTop - hollowMarginBottom
            }
            val leftPos = leftMargin
            val topPos = topMargin
            val rightPos = leftPos + hollowWidth
            val bottomPos = topPos + hollowHeight

            // 角形边框时，空心向内收缩半个边框宽度
            val strokeWidth = if (hollowBorderSize <= 0 || hollowBorderRect <= 0) {
                0F
            } else {
                hollowBorderSize / 2
            }
            // 绘制空心
            paint = transparentPaint
            // In corner mode the hole shrinks inward by half the border size on each side, and its
            // radius shrinks by the same amount. For example, with border 8 and radius 20, the
            // hole gets a 4px inset and radius 16.
            radius = hollowRadius - strokeWidth
            rect.set(
                leftPos + strokeWidth, topPos + strokeWidth,
                rightPos - strokeWidth, bottomPos - strokeWidth
            )
            // addRoundRect appends to a path, so every path is emptied first; otherwise each
            // relayout would stack old shapes on the new ones.
            hollowAllBorder.reset()
            hollowTopLeftBorder.reset()
            hollowTopRightBorder.reset()
            hollowBottomLeftBorder.reset()
            hollowBottomRightBorder.reset()
            // 绘制边框
            if (hollowBorderSize > 0) {
                // A stroke is centered on its path, so in full-border mode half of the border
                // width lies over the hole and half over the mask.
                hollowBorderPaint.color = hollowBorderColor

                hollowBorderPaint.strokeWidth = hollowBorderSize
                // 直接绘制边框
                if (hollowBorderRect <= 0) {
                    hollowBorderPaint.style = Paint.Style.STROKE
                    // Full-border mode uses the unshrunk hole rectangle and hollowRadius; the
                    // corner paths stay empty.
                    val borderRectF = RectF(leftPos, topPos, rightPos, bottomPos)
                    hollowAllBorder.addRoundRect(borderRectF, hollowRadius, hollowRadius, Path.Direction.CCW)
                }
                // 绘制角形边框
                else {
                    // Corner mode fills four squares of side hollowBorderRect at the hole's
                    // corners. innerFrame then erases everything inside a rect inset by the full
                    // border size, leaving L-shaped brackets hollowBorderSize thick.
                    hollowBorderPaint.style = Paint.Style.FILL
                    // 只有使用角型才需要内部空心
                    innerFrame.paint = transparentPaint
                    // For example, radius 20 and border 8 give the inner cut-out radius 12, so the
                    // brackets keep an even thickness around the curve.
                    innerFrame.radius = hollowRadius - hollowBorderSize
                    innerFrame.rect.set(
                        leftPos + hollowBorderSize, topPos + hollowBorderSize,
                        rightPos - hollowBorderSize, bottomPos - hollowBorderSize
                    )

                    val hBorderRect = hollowBorderRect
                    val hRadius = hollowRadius

                    // The radii array holds x,y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left. Each square rounds only the corner that lies on
                    // the hole's outer corner.
                    val topLeftRectF = RectF(
                        leftPos, topPos,
                        leftPos + hBorderRect, topPos + hBorderRect
                    )
                    // 仅左上角圆角
                    val topLeftRadii = floatArrayOf(
                        hRadius, hRadius,
                        0f, 0f,
                        0f, 0f,
                        0f, 0f
                    )
                    // These squares start at the unshrunk hole edge, so they cover the half-border
                    // band that the outer hole leaves masked.
                    hollowTopLeftBorder.addRoundRect(topLeftRectF, topLeftRadii, Path.Direction.CCW)

                    val topRightRectF = RectF(
                        rightPos - hBorderRect, topPos,
                        rightPos, topPos + hBorderRect
                    )
                    // 仅右上角圆角
                    val topRightRadii = floatArrayOf(
                        0f, 0f,
                        hRadius, hRadius,
                        0f, 0f,
                        0f, 0f
                    )
                    hollowTopRightBorder.addRoundRect(topRightRectF, topRightRadii, Path.Direction.CCW)

                    val bottomLeftRectF = RectF(
                        leftPos, bottomPos - hBorderRect,
                        leftPos + hBorderRect, bottomPos
                    )
                    // 仅左下角圆角
                    val bottomLeftRadii = floatArrayOf(
                        0f, 0f,
                        0f, 0f,
                        0f, 0f,
                        hRadius, hRadius
                    )
                    hollowBottomLeftBorder.addRoundRect(bottomLeftRectF, bottomLeftRadii, Path.Direction.CCW)

                    val bottomRightRectF = RectF(
                        rightPos - hBorderRect, bottomPos - hBorderRect,
                        rightPos, bottomPos
                    )
                    // 仅右下角圆角
                    val bottomRightRadii = floatArrayOf(
                        0f, 0f,
                        0f, 0f,
                        hRadius, hRadius,
                        0f, 0f
                    )
                    hollowBottomRightBorder.addRoundRect(bottomRightRectF, bottomRightRadii, Path.Direction.CCW)
                }
            }
        }
    }

    fun setHollowOptions(
        hollowWidthRatio: Float? = null,
        hollowHeightRatio: Float? = null,
        hollowWidth: Float? = null,
        hollowHeight: Float? = null,
        hollowDimensionRatio: String? = null,
        hollowMarginTop: Float? = null,
        hollowMarginBottom: Float? = null,
        hollowMarginLeft: Float? = null,
        hollowMarginRight: Float? = null,
        hollowRadius: Float? = null,
        hollowBorderSize: Float? = null,
        hollowBorderColor: Int? = null,
        hollowBorderRect: Float? = null,
        maskBackground: Int? = null,
        gravity: Int? = null,
    ) {
        hollowWidthRatio?.let { this.hollowWidthRatio = it }
        hollowHeightRatio?.let { this.hollowHeightRatio = it }
        hollowWidth?.let { this.hollowWidth = it }
        hollowHeight?.let { this.hollowHeight = it }
        hollowDimensionRatio?.let { this.hollowDimensionRatio = it }
        hollowMarginTop?.let { this.hollowMarginTop = it }
        hollowMarginBottom?.let { this.hollowMarginBottom = it }
        hollowMarginLeft?.let { this.hollowMarginLeft = it }
        hollowMarginRight?.let { this.hollowMarginRight = it }
        hollowRadius?.let { this.hollowRadius = it }
        hollowBorderSize?.let { this.hollowBorderSize = it }
        hollowBorderColor?.let { this.hollowBorderColor = it }
        hollowBorderRect?.let { this.hollowBorderRect = it }
        maskBackground?.let { this.maskBackground = it }
        gravity?.let { this.gravity = it }
        // Once laid out, the hole and border geometry are recomputed here; before that they are
        // computed in layoutHollow, which runs from onLayout.
        if (maskBitmap != null) layoutHollow()
        // Forces onDraw to repaint the cached bitmap with the new settings instead of reusing the
        // old pixels.
        needsRedraw = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        maskCanvas?.let { mCanvas ->
            maskBitmap?.let { bitmap ->
                // 缓存优化：只有需要重绘时才更新缓存
                if (needsRedraw) {
                    // Cleared before drawing, so a later invalidate with no changes just copies
                    // the existing bitmap.
                    needsRedraw = false

                    // 清除缓存
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                    // 在缓存Canvas上绘制
                    maskCanvas?.drawColor(maskBackground)
                    // The order matters: the mask color first, then the hole is erased, then
                    // brackets are filled, and finally the inner frame erases the bracket squares'
                    // interiors. Reordering would let the fill cover the hole or the erase remove
                    // the brackets.
                    outerFrame.drawFrame(maskCanvas)
                    if (hollowBorderSize > 0) {
                        if (hollowBorderRect > 0) {
                            // 绘制四角边框
                            maskCanvas?.drawPath(hollowTopLeftBorder, hollowBorderPaint)
                            maskCanvas?.drawPath(hollowTopRightBorder, hollowBorderPaint)
                            maskCanvas?.drawPath(hollowBottomLeftBorder, hollowBorderPaint)
                            maskCanvas?.drawPath(hollowBottomRightBorder, hollowBorderPaint)
                            // Drawn last so its CLEAR paint removes the inside of all four corner
                            // squares at once.
                            innerFrame.drawFrame(maskCanvas)
                        } else {
                            maskCanvas?.drawPath(hollowAllBorder, hollowBorderPaint)
                        }
                    }
                }
                // 一次性绘制到主画布
                canvas.drawBitmap(bitmap, 0f, 0f, maskPaint)
            }
        }
        // Runs after the mask bitmap is copied, so anything the superclass draws lands on top of
        // it.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 首次有尺寸或尺寸变化时，需要重建缓存
        if (width <= 0 || height <= 0) return
        // Reached only after the first bitmap exists; a layout pass with an unchanged size returns
        // here without rebuilding.
        if (needsRebuild || width <= 0 || height <= 0) {
            val bitmap = maskBitmap ?: return
            if (bitmap.width == width && bitmap.height == height) return
        }
        // Any size change, such as a rotation, reaches this point and replaces the bitmap at the
        // new size.
        needsRebuild = true

        // 创建离屏缓存
        val newBitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        // The canvas must wrap the new bitmap before layoutHollow runs, because onDraw draws
        // through maskCanvas.
        maskCanvas = Canvas(newBitmap)
        maskBitmap = newBitmap
        // Geometry depends on width and height, so it is recomputed each time the bitmap is
        // rebuilt.
        layoutHollow()
        needsRedraw = true
    }

    /**
     * 清除缓存的视图
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 通过ID查找子视图（带缓存优化）
     */
    fun findCachedViewById(viewId: Int): View? {
        // Views stay cached until clearViewCache, even if they are later removed or replaced.
        var view = viewCache[viewId]
        if (view == null) {
            // 如果缓存中没有，则从布局中查找
            view = findViewById(viewId)
            // A lookup that finds nothing is not stored, so each later call for that id searches
            // again.
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
