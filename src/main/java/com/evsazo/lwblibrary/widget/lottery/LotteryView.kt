/*
 * Draws a ten-segment prize wheel with user nicknames and avatars, then steps a translucent
 * highlight sector around it until it stops on a randomly chosen winner. startSpin stores the
 * goods image and user list and starts a coroutine that advances the shared angle by one segment
 * per tick and invalidates the view on the main thread. onDraw renders everything through
 * drawWheel, which reads that angle. The winner index is picked once, lazily, in the companion, so
 * targetAngle and the dialog lookup read the same value until reset is called. Detaching from the
 * window stops the loop and recycles the bitmaps.
 */
package com.evsazo.lwblibrary.widget.lottery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.Recycler
import com.evsazo.lwblibrary.utils.ScreenUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import qmyx.result.LotteryBean
import qmyx.result.ResultDialog

class LotteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val tag = "LotteryView"
    private var segmentCount = 10
    private var users: List<LotteryBean> = ArrayList()
    /**
     * Rotation of the highlight sector in degrees. drawArc's 0° points right, so -90 starts the
     * sector at the top. It only ever grows.
     */
    private var angle = -90f
    private val wheelBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_tollery_circle)
    private val paint = Paint()
    private var spinning = false
    private var goodsBitmap: Bitmap? = null
    /**
     * With 10 segments each one spans 36°, so a winner index of 3, 4 or 5 gives a target of 18, 54
     * or 90. It is computed once, at construction.
     */
    private var targetAngle = 360f / segmentCount * obtainWinnerIndex() - 90f

    init {
        paint.isAntiAlias = true
    }

    private fun drawWheel(canvas: Canvas?) {
        // Nothing is drawn until the view is laid out, the wheel bitmap is live and there are
        // exactly segmentCount users, so a list of 9 or 11 draws nothing.
        if (width == 0 || height == 0 || canvas == null || Recycler.isRecycled(wheelBitmap) || users.isEmpty() || users.size != segmentCount) return
        val src = Rect(0, 0, wheelBitmap.width, wheelBitmap.height)
        val dst = Rect(0, 0, width, height)
        canvas.drawBitmap(wheelBitmap, src, dst, paint)

        // ------------ 在画好的 Bitmap 中绘制区域颜色 ------------
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        val space = ScreenUtil.dp2px(context, 24f).toFloat()
        // White inner disc inset 24dp from every edge; the highlight arc also uses these bounds.
        val rectF3 = RectF(space, space, width - space, height - space)
        canvas.drawOval(rectF3, paint)
        // ------------ 绘制分割线 ------------
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#FF9A23")
        paint.strokeWidth = ScreenUtil.dp2px(context, 3f).toFloat()   // 设置分割线的宽度
        val radius = ScreenUtil.dp2px(context, 115f).toFloat() // 分割线终点，也是中心圆的边距
        for (i in 0 until segmentCount+2) {
            // Each divider runs from the disc's top edge (y = space) down to y = radius and is
            // then rotated about the centre.
            val divCut = 360f / segmentCount * i
            // 保存画布当前状态
            canvas.save()
            // 旋转画布
            canvas.rotate(divCut, (width / 2f), (height / 2f))
            // 绘制分割线
            canvas.drawLine((width / 2f), space, (width / 2f), radius, paint)
            // 恢复画布状态
            canvas.restore()
        }

        // ------------ 绘制昵称 ------------
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#2F1411")
        paint.strokeWidth = ScreenUtil.dp2px(context, 2f).toFloat()
        paint.textSize= ScreenUtil.dp2px(context, 13f).toFloat()
        val r = ScreenUtil.dp2px(context,132f + 4).toFloat()
        val delta = ScreenUtil.dp2px(context, 50f).toFloat()
        for (i in 0 until segmentCount) {
            var nick = users[i].nickName ?: "..."
            // 截取昵称，超过3个字符，取前两个字符并添加...
            if (nick.length > 3) {
                // For example "abcd" becomes "ab...", while "abc" is kept whole.
                nick = nick.substring(0, 2) + "..."
            }
            // The text is drawn at a fixed offset in the rotated frame, so each nickname follows
            // its segment around the wheel.
            val act = 360f / segmentCount * i + 18f // 偏移18度，使昵称落在扇形中间
            // 保存画布当前状态
            canvas.save()
            // 旋转画布
            canvas.rotate(act, (width / 2f), (height / 2f))
            // 绘制昵称
            canvas.drawText(nick, r, delta, paint)
            // 恢复画布状态
            canvas.restore()
        }

        // ------------ 绘制头像 ------------
        paint.style = Paint.Style.FILL
        val padd = ScreenUtil.dp2px(context,24f);
        val padl = ScreenUtil.dp2px(context,132f + 6);
        val padt = ScreenUtil.dp2px(context,60f);
        for (i in 0 until segmentCount) {
            val user = users[i]
            canvas.save()
            // The 36 here equals 360 / segmentCount for the default of 10.
            canvas.rotate(i * 36f + 18f, (width / 2f), (height / 2f))
            // Avatars that Recycler reports as recycled are left out.
            if (!Recycler.isRecycled(user.bitmap)) {
                val srcR = Rect(0, 0, user.bitmap!!.width, user.bitmap!!.height)
                val dstR = Rect(padl, padt, padl+padd, padt+padd)
                canvas.drawBitmap(user.bitmap!!, srcR, dstR, null)
            }
            canvas.restore()
        }
        // ------------ 绘制扇形 ------------
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#66FF9A23")
        canvas.save()
        // Rotating by angle moves the 0–36° arc, so at -90 the sector covers -90° to -54°.
        canvas.rotate(angle, (width / 2f), (height / 2f))
        canvas.drawArc(rectF3, 0f, 360f / segmentCount, true, paint)
        canvas.restore()
        // ------------ 绘制中心图标 ------------
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.strokeWidth = ScreenUtil.dp2px(context, 3f).toFloat()
        val spacex = radius
        // Centre disc inset by the same 115dp that the dividers end at, so the dividers stop at
        // its edge.
        val r3 = RectF(spacex, spacex, width - spacex, height - spacex)
        canvas.drawOval(r3, paint)

        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#FF9A23")
        paint.strokeWidth = ScreenUtil.dp2px(context, 3f).toFloat()   // 设置边框的宽度
        canvas.drawOval(r3, paint)

        val bmp = goodsBitmap
        if (bmp != null) {
            val goodsSize = ScreenUtil.dp2px(context, 44f).toFloat()
            val l = (width - goodsSize) / 2f
            val t = (height - goodsSize) / 2f
            val gsrc = Rect(0, 0, bmp.width, bmp.height)
            val r = RectF(l, t, l + goodsSize, t + goodsSize)
            canvas.drawBitmap(bmp, gsrc, r, paint)
        }
    }

    /**
     * The spin loop ends at its next check of spinning. After this, drawWheel returns early
     * because the wheel bitmap is recycled.
     */
    fun release() {
        spinning = false
        Recycler.recycle(wheelBitmap)
        Recycler.recycle(goodsBitmap)
        users.forEach {
            Recycler.recycle(it.bitmap)
        }
    }

    /**
     * 开始旋转转盘
     * @param goodsBmp 中心显示的商品图
     * @param users 参与抽奖的用户
     * @param onResult 抽奖结束以后的监听
     */
    fun startSpin(goodsBmp:Bitmap?,users:List<LotteryBean>,onResult: (() -> Unit)? = null) {
        LogUtil.d(tag,"users=${users.size}")
        this.goodsBitmap = goodsBmp
        this.users = users
        postInvalidate()
        var ticks = 0
        spinning = true
        // Runs on GlobalScope, not tied to the view's lifecycle; only spinning = false ends it.
        GlobalScope.launch {

            withContext(Dispatchers.IO) {
                while (spinning) {
                    // Four 300ms ticks, then 26 ticks of 100ms, then 500ms ticks until the stop
                    // check passes.
                    val duration: Long = when {
                        ticks < 4 -> 300
                        ticks < 30 -> 100
                        else -> 500
                    }
                    delay(duration)
                    // Without enough users to hold the winner index the loop keeps waiting without
                    // advancing the angle or counting ticks.
                    if (users.size <= obtainWinnerIndex()) continue
                    angle += 360f / segmentCount
                    withContext(Dispatchers.Main) {
                        invalidate()
                    }
                    ticks++
                    if (duration == 500L && targetAngle == (angle % 360)) {
                        spinning = false
                        withContext(Dispatchers.Main) {
                            val winner = users[obtainWinnerIndex()]
                            // component1 is LotteryBean's first property. The dialog is shown on
                            // the main thread.
                            ResultDialog.showResult(context, winner.component1(), winner.nickName, onResult)
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.d(tag,"onDetachedFromWindow")
        release()
    }

    override fun onDraw(canvas: Canvas) {
        try {
            drawWheel(canvas)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    companion object {
        var winnerIndex: Int? = null
        var spinRounds: Int? = null

        /**
         * Synchronized so the spin coroutine and the UI thread see one lazily chosen value. After
         * reset the next call picks afresh, but targetAngle in views that already exist keeps its
         * old value.
         */
        @Synchronized
        fun reset() {
            winnerIndex = null
            spinRounds = null
        }

        @Synchronized
        fun obtainWinnerIndex(): Int {
            if (winnerIndex == null)
                // 3 × random() lies in [0, 3) and truncates to 0..2, so the index is 3, 4 or 5.
                winnerIndex = (3 * Math.random()).toInt() + 3
            return winnerIndex!!
        }

        @Synchronized
        fun obtainSpinRounds(): Int {
            if (spinRounds == null)
                // Truncation gives 0 or 1, so the result is 7 or 8.
                spinRounds = (2 * Math.random()).toInt() + 7
            return spinRounds!!
        }
    }
}
