/*
 * Draws a bitmap stretched to the view's bounds and spins it around the view's centre. loadBitmap
 * decodes the image from a resource or a downloaded file, then starts a pool-thread loop that
 * advances the angle and requests a redraw; onDraw reads that angle. release, which also runs on
 * detach, stops the loop, cancels loading and recycles the bitmap, so loadBitmap must be called
 * again after reattaching.
 */
package com.evsazo.lwblibrary.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.utils.FileDownloaderSync
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.Recycler
import com.evsazo.lwblibrary.utils.ThreadPoolUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

class RotateSelfView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    private var rotationAngle = 0f // 当前旋转角度
    /**
     * Written on the main thread and read by the pool-thread loop, so it is volatile for the loop
     * to see the stop.
     */
    @Volatile
    private var running = true // 控制动画线程的标志位
    private var loadJob: Job? = null

    fun loadBitmap(resId: Int? = null) {
        // Loads only while Recycler reports the bitmap as recycled, so repeated calls while a
        // bitmap is in use do nothing.
        if (Recycler.isRecycled(bitmap)) {
            loadJob = MainScope().launch {
                resId?.let {
                    try {
                        bitmap = BitmapFactory.decodeResource(resources, it)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } ?: run {
                    withContext(Dispatchers.IO) {
                        FileDownloaderSync.download(
                            AppConstants.ServerUrls.StaticUrls.buildStaticUrl(
                                "ic_light_around.png"
                            )
                        )
                    }?.let {
                        try {
                            bitmap = BitmapFactory.decodeFile(it.absolutePath)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
                // Set again because release clears the flag, which would otherwise end a new loop
                // at once.
                running = true
                ThreadPoolUtil.getInstance().execute { animateRotation(this@RotateSelfView) }
            }
        }
    }

    fun release() {
        running = false
        loadJob?.cancel()
        Recycler.recycle(bitmap)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.d("RotateSelfView", "onDetachedFromWindow")
        release()
    }

    override fun onDraw(canvas: Canvas?) {
        if (width == 0 || height == 0 || canvas == null || Recycler.isRecycled(bitmap)) return
        // 保存画布状态
        canvas.save()
        // 绕视图中心旋转
        canvas.rotate(rotationAngle, width / 2f, height / 2f)
        // 规划绘制区域
        canvas.drawBitmap(
            bitmap!!,
            Rect(0, 0, bitmap!!.width, bitmap!!.height),
            Rect(0, 0, width, height),
            null
        )
        // 恢复画布状态
        canvas.restore()
    }

    /**
     * 旋转主逻辑
     */
    private fun animateRotation(owner: RotateSelfView) {
        // Advances one degree per pass and sleeps about 8 ms, so the view turns at most about 125
        // degrees per second; the angle is never wrapped, since canvas.rotate accepts any value.
        while (owner.running) {
            owner.rotationAngle++
            Thread.sleep(8)
            owner.postInvalidate() // 请求重新绘制
        }
    }
}
