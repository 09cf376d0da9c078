/*
 * Plays a short progress-bar animation and then opens either the rush-buy failure or success
 * screen, depending on the injected lottery status. initView closes two earlier activity screens,
 * and initData loads the product image. After the activity resumes and 200 ms pass, it starts a
 * Timer. Each timer tick widens the v_progress view by one pixel on the main thread. When the view
 * reaches its target width, completeLottery navigates once and finishes. The completed flag and
 * the timer are shared between the ticks, completeLottery and onDestroy.
 */
package com.evsazo.bcfa.active

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RushBuyLotteryActivity : BaseActivity() {
    
    /**
     * A value of "0" selects the failure route in completeLottery, and any other string selects
     * success; it stays "0" when no extra is supplied.
     */
    @Autowired(name = "lotteryStatus")
    @JvmField
    var lotteryStatus = "0"
    
    @Autowired(name = "isNewUser")
    @JvmField
    var isNewUser = "0"
    
    @Autowired(name = "productImg")
    @JvmField
    var productImg = ""

    @Autowired(name = "orderId")
    @JvmField
    var orderId = ""
    
    override fun getLayoutView() = R.layout.activity_rushbuy_lottery
    
    private var progressTimer: java.util.Timer? = null
    /**
     * Ticks already queued before the timer is cancelled still run, so this flag makes navigation
     * and finish happen at most once.
     */
    private var completed = false

    @Synchronized
    private fun completeLottery() {
        if (completed) return
        completed = true
        progressTimer?.cancel()

        if (lotteryStatus == "0") {
            ARouter.getInstance()
                .build("/qmyx/rushbuy/fail/activity")
                .withString("isNewUser", isNewUser)
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/qmyx/rushbuy/success/activity")
                .withString("isNewUser", isNewUser)
                .withString("orderId", orderId)
                .navigation()
        }
        // Finishing here removes the lottery screen, so leaving the result screen does not come
        // back to the animation.
        finish()
    }

    private fun startProgressTimer() {
        val target = resources.getDimensionPixelSize(R.dimen.dp_200)
        // the bar grows one pixel per tick, so the full width is reached after about two seconds
        val intervalMs = (2000L / target.toDouble()).toLong()
        progressTimer = java.util.Timer()
        progressTimer?.schedule(object : java.util.TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's background thread, so the view work is
                // launched in lifecycleScope, which runs on the main thread and is cancelled when
                // the activity is destroyed.
                lifecycleScope.launch {
                    val v = findViewById<View>(R.id.v_progress) ?: return@launch
                    val params = v.layoutParams ?: return@launch
                    val newWidth = params.width + 1
                    // Completion is triggered before the width is written, and the final width is
                    // still clamped to target.
                    if (newWidth >= target) {
                        completeLottery()
                    }
                    params.width = newWidth.coerceAtMost(target)
                    // Reassigning layoutParams requests a relayout; changing the width field alone
                    // would not redraw the bar.
                    findViewById<View>(R.id.v_progress)?.layoutParams = params
                }
            }
        }, 0, intervalMs)
    }

    override fun initData() {
        findViewById<CustomRoundImageView>(R.id.iv_goods)?.setImage(productImg)
        // The block suspends whenever the activity is not resumed, so the timer starts only once
        // the screen is visible.
        lifecycleScope.launchWhenResumed {
            delay(200)
            startProgressTimer()
        }
    }
    
    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back)?.setOnClickListener(this)
    }
    
    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        ActivityUtil.finishActivity(Active99Activity::class.java)
        ActivityUtil.finishActivity(Active99DetailActivity::class.java)
    }
    
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops the ticks when the user leaves with back before the bar
        // fills.
        progressTimer?.cancel()
    }
}
