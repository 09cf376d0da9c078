/*
 * Draws a title of up to two lines straight onto the canvas and, when enabled, a tag placed after
 * the text: an icon bitmap plus a fixed label. After drawing, the view sets its own height to a
 * one-line or two-line dimension, depending on where the last drawn content ended. setTitle must
 * be called before drawing matters, since it stores the text and creates the paints; until then
 * drawContent returns early because the title is unset. The tag bounds found while drawing are
 * shared with the touch handling, which fires the tag listener only when both the press and the
 * release land inside them. The tag bitmap is recycled on detach and decoded again on the next
 * draw that needs it.
 */
package com.evsazo.lwblibrary.widget.textview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.evsazo.lwblibrary.ResourceIds.DimenIds
import com.evsazo.lwblibrary.ResourceIds.DrawableIds
import com.evsazo.lwblibrary.utils.Recycler
import com.evsazo.lwblibrary.utils.system.SysUtil

class EndTagTextView : View {

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int):super(context, attrs, defStyle)

    /**
     * Views found by findCachedViewById are kept here by id until clearViewCache is called.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val TAG:String = "EndTagTextView"

    private lateinit var paintTitle:Paint
    private lateinit var paintTag:Paint
    private lateinit var paintBackground:Paint

    private var title:String? = null
    private var showTag:Boolean = false
    private var tagBitmap: Bitmap? = null

    /**
     * Bounds of the tag as last drawn, in view coordinates. They stay -1 until a draw with the tag
     * enabled, and isTagTouched tests touches against them.
     */
    private var tagLeft = -1f
    private var tagTop = -1f
    private var tagRight = -1f
    private var tagBottom = -1f

    private var tagClickListener: OnClickListener? = null

    /**
     * Set on ACTION_DOWN so that ACTION_UP can require the same gesture to have started on the
     * tag.
     */
    private var tagPressed=false
    /** 当前展示的行数*/
    private var lineCount = 0

    /**
     * 设置标题
     */
    fun setTitle(title:String?, showTag:Boolean){
        // A null or empty title is stored as an empty string, which drawContent treats as nothing
        // to draw.
        this.title = if(title.isNullOrEmpty()) "" else title
        this.showTag = showTag

        // The paints are created here rather than at construction, so drawContent relies on its
        // title check to avoid touching them before this call. Each call replaces them.
        paintTitle = Paint().apply {
            color = Color.WHITE
            textSize = resources.getDimensionPixelSize(DimenIds.textSize).toFloat()
        }
        paintTag = Paint().apply {
            color = Color.WHITE
            textSize = resources.getDimensionPixelSize(DimenIds.textSize).toFloat()
        }
        paintBackground = Paint().apply {
            color = Color.BLACK
            // 0.6 of full opacity, which truncates to 153 of 255.
            alpha = (0.6f*255).toInt()
        }

        invalidate()
    }

    /**
     * drawContent decodes the bitmap again when Recycler reports it as recycled, so a view that is
     * attached again still draws the tag.
     */
    override fun onDetachedFromWindow() {
        Recycler.recycle(tagBitmap)
        super.onDetachedFromWindow()
    }

    /**
     * 绘制内容
     */
    override fun onDraw(canvas: Canvas) {
        // Any error thrown while splitting or drawing is printed and swallowed, so the frame may
        // be left partly drawn instead of crashing.
        try{
            drawContent(canvas)
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    /**
     * The line split depends on width, so a size change forces a redraw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidate()
    }

    /**
     * 绘制内容
     */
    private fun drawContent(canvas:Canvas){
        //最多分两行显示
        if(title.isNullOrEmpty() || width==0){
            // Nothing is drawn until there is both a non-empty title and a laid-out width.
            return
        }
        val firstStr = StringBuilder()
        val secondStr = StringBuilder()
        val dotLength = SysUtil.getTextLength("...", paintTitle)
        //结束标签的宽度
        val tagWidth = resources.getDimensionPixelSize(DimenIds.tagGap)
        //结束标签与文字的间距
        val tagMarginWidth = resources.getDimensionPixelSize(DimenIds.tagMargin)
        //最后一行所有内容最多展示的宽度
        val lastStrMaxLength = width - tagWidth - tagMarginWidth
        //当前显示的第一行或第二行
        var charShowInFirstLine = true
        //绘制第一行，第二行
        title?.let { text ->
            //最后一行空间不足，展示省略号
            val shouldShowDot = if(showTag){
                // With the tag, the text is too long when it is wider than a full first line plus
                // the shorter second line (510 with the numbers above). Without the tag, it is too
                // long when wider than two full lines (600).
                SysUtil.getTextLength(text, paintTitle) > width + lastStrMaxLength
            }else{
                SysUtil.getTextLength(text, paintTitle) > width * 2
            }
            //当前行的总长度
            var totalLength = 0
            // Characters are measured and added one at a time, so the split falls at the first
            // character whose running width passes the view width.
            for(ii in text){
                val itemStr = ii.toString()
                //本次长度
                val itemLength = SysUtil.getTextLength(itemStr, paintTitle)
                val newLength = totalLength + itemLength
                if(charShowInFirstLine){
                    // The overflowing character starts the second line. continue skips the update
                    // at the end of the loop because totalLength has just been reset to that
                    // character's width.
                    if(newLength > width){
                        charShowInFirstLine = false
                        secondStr.append(itemStr)
                        //第二行从当前字符开始计算长度
                        totalLength = itemLength
                        continue
                    }else{
                        firstStr.append(itemStr)
                    }
                }else{
                    if(showTag){
                        if(shouldShowDot){
                            // Room for the ellipsis is kept free, so the dots replace the first
                            // character that would push the line plus dots past lastStrMaxLength.
                            if(newLength >= lastStrMaxLength - dotLength){
                                secondStr.append("...")
                                break
                            }else{
                                secondStr.append(itemStr)
                            }
                        }else{
                            // Without an ellipsis, characters that would reach the tag area are
                            // dropped with no marker.
                            if(newLength >= lastStrMaxLength){
                                break
                            }else{
                                secondStr.append(itemStr)
                            }
                        }
                    }else{
                        if(shouldShowDot){
                            // Without the tag, the second line may use the full width, less the
                            // ellipsis when truncating.
                            if(newLength > width - dotLength){
                                secondStr.append("...")
                                break
                            }else{
                                secondStr.append(itemStr)
                            }
                        }else{
                            if(newLength > width){
                                break
                            }else{
                                secondStr.append(itemStr)
                            }
                        }
                    }
                }
                totalLength = newLength
            }
        }

        val lineHeight = SysUtil.getTextHeight(paintTitle)
        val firstStrShow = firstStr.toString()
        val secondStrShow = secondStr.toString()
        canvas.drawText(firstStrShow, 0F, lineHeight, paintTitle)
        // Baselines sit at one and two line heights. An empty second line resets lastLineHeight,
        // so a title on one line counts as one line.
        var lastLineHeight = lineHeight*2
        canvas.drawText(secondStrShow, 0F, lastLineHeight, paintTitle)
        if(secondStrShow.isEmpty()){
            lastLineHeight = lineHeight
        }

        if(showTag){
            val tagIconHeight = resources.getDimensionPixelSize(DimenIds.tagIconHeight)
            val tagTextOffset = resources.getDimensionPixelSize(DimenIds.tagTextOffset).toFloat()

            // If the whole title fit on the first line and the tag fits after it, the tag follows
            // the text there; otherwise it starts the second row. If the title wrapped, the tag
            // follows the second line's text.
            tagLeft = if(charShowInFirstLine){
                if(SysUtil.getTextLength(firstStrShow, paintTitle) + tagMarginWidth + tagWidth > width){
                    0f
                }else{
                    SysUtil.getTextLength(firstStrShow, paintTitle).toFloat() + tagMarginWidth
                }
            }else{
                SysUtil.getTextLength(secondStrShow, paintTitle).toFloat() + tagMarginWidth
            }

            // The top is the row's top (0 or one line height) moved down by half the title text
            // size.
            tagTop = (if(charShowInFirstLine){
                if(SysUtil.getTextLength(firstStrShow, paintTitle) + tagMarginWidth + tagWidth > width){
                    lineHeight
                }else{
                    0f
                }
            }else{
                lineHeight
            }) + paintTitle.textSize / 2
            tagRight = tagLeft + tagWidth
            tagBottom = tagTop + tagIconHeight

            if(Recycler.isRecycled(tagBitmap)){
                tagBitmap = BitmapFactory.decodeResource(resources, DrawableIds.tagIcon)
            }
            val iconResWidth = resources.getDimensionPixelSize(DimenIds.tagIconWidth)
            val iconResHeight = resources.getDimensionPixelSize(DimenIds.tagMargin)
            val iconMargin = resources.getDimensionPixelSize(DimenIds.tagMargin)
            //图标和文字在标签内水平居中
            val startXIcon = tagLeft + (tagWidth - (SysUtil.getTextLength("#买家秀#", paintTag) + iconResWidth + iconMargin)) / 2f
            val startY = (tagIconHeight - iconResHeight) / 2f + tagTop
            val startXText = iconMargin + startXIcon
            //文字绘制居中垂直偏移量
            val startYResErr = (tagIconHeight - SysUtil.getTextHeight(paintTag)) / 2f
            // lastLineHeight is reused as the label's baseline, so the tag's vertical position
            // feeds the line-count decision below.
            lastLineHeight = tagTop + startYResErr + paintTag.textSize - resources.getDimensionPixelOffset(DimenIds.tagTextOffset)
            val drawRect = Rect(0, 0, tagBitmap!!.width, tagBitmap!!.height)
            val drawRectDst = Rect(startXIcon.toInt(), startY.toInt(), iconResWidth+startXIcon.toInt(), iconResHeight+startY.toInt())
            canvas.drawBitmap(tagBitmap!!, drawRect, drawRectDst, paintTag)
            canvas.drawText("#买家秀#", startXText, lastLineHeight, paintTag)
        }

        // Content ending below one and a half line heights counts as two lines. With lineHeight
        // 40, a baseline at 80 gives 2 and one at 40 gives 1.
        val textShowLines = if(lastLineHeight > lineHeight * 1.5f){
            2
        }else{
            1
        }
        setLines(textShowLines)
    }
    
    private fun setLines(lines:Int){
        // Layout params change only when the count changes, because assigning them requests a new
        // layout and another draw. lineCount starts at 0, so the first call always applies.
        if(lineCount==lines){
            return
        }
        lineCount = lines
        val lp = layoutParams
        // Only 1 and 2 map to a height; any other value leaves the height unchanged.
        when(lines){
            1->{
                lp.height = resources.getDimensionPixelSize(DimenIds.oneLineHeight)
            }
            2->{
                lp.height = resources.getDimensionPixelSize(DimenIds.twoLineHeight)
            }
        }
        layoutParams = lp
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN->{
                // Returning true for a press on the tag keeps the rest of the gesture here. Other
                // touches go to the default View handling.
                tagPressed = isTagTouched(event)
                if(tagPressed) {
                    return true
                }
            }
            MotionEvent.ACTION_UP->{
                if(tagPressed && isTagTouched(event)){
                    tagClickListener?.onClick(this)
                    return true
                }
            }
        }

        return super.onTouchEvent(event)
    }

    fun setTagClickListener(tagClickListener: OnClickListener) {
        this.tagClickListener = tagClickListener
    }

    private fun isTagTouched(event: MotionEvent):Boolean{
        // Edges of the bounds count as inside.
        return showTag && tagClickListener!=null &&
                (event.x >= tagLeft && event.x <= tagRight
                        && event.y >= tagTop && event.y <= tagBottom)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Hits found through findViewById are cached, but a miss is not, so that id is searched again
     * on the next call.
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
}
