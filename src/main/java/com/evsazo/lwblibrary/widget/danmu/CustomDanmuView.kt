/*
 * Shows a horizontally scrolling strip of DanmuItem entries: an inflated RecyclerView is fed by an
 * ItemAdapter whose item count is effectively endless, and a java.util.Timer nudges the list one
 * pixel at a time. setItems appends data and starts scrolling only when the view is already
 * attached. Attaching starts the timer and detaching cancels it, so the window lifecycle drives
 * the timer state.
 */
package com.evsazo.lwblibrary.widget.danmu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.danmu.DanmuItem
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.utils.LogUtil
import java.util.Timer
import java.util.TimerTask

class CustomDanmuView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var recyclerView: RecyclerView? = null
    private var timer: Timer? = null

    private fun initView() {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_custom_danmu, this, true)

        recyclerView = findViewById(ResourceIds.ViewIds.recycler_view)
        // Returning true consumes every touch, so the user cannot drag or fling the list; only the
        // timer moves it.
        recyclerView?.setOnTouchListener { v, event -> true }

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        recyclerView?.layoutManager = linearLayoutManager

        // With no item animator, inserts and data changes appear at once without animation.
        val itemAnimator: RecyclerView.ItemAnimator? = null
        recyclerView?.itemAnimator = itemAnimator
        recyclerView?.adapter = adapter
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    fun startScrolling(period: Long = 8) {
        // Prevents a second timer while one runs and skips an empty adapter; setItems calls this
        // again once data has arrived.
        if (timer != null || adapter.itemCount == 0) {
            return
        }
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the timer's background thread, so the scroll is posted
                // to the UI thread. With the default 8 ms period the list moves about 125 pixels
                // per second.
                recyclerView?.post {
                    recyclerView?.scrollBy(1, 0)
                }
            }
        }, 0, period)
    }

    private val adapter: ItemAdapter by lazy {
        ItemAdapter(context)
    }

    private var period = 7L

    /**
     * Placed after the field initializers above. If it were moved earlier, the null at
     * recyclerView would overwrite what initView assigns, and initView would read the adapter
     * before its lazy delegate exists.
     */
    init {
        initView()
    }

    fun setItems(items: List<DanmuItem>?, period: Long = 8) {
        adapter.addData(items)

        this.period = period
        if (isAttachedToWindow) {
            startScrolling(period)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startScrolling(period)

        LogUtil.d("CustomDanmuView", "onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()

        LogUtil.d("CustomDanmuView", "onDetachedFromWindow")
    }
}
