/*
 * Shows a counter that climbs from 28888 to a per-day target, then lets the user continue to a
 * subsidy shopping web page. initView loads the images and rescales top margins to the screen
 * height. initData either jumps straight to the web page when today's count was already shown, or
 * starts the animation once the activity is resumed. startCountAnimation runs a 1 ms Timer whose
 * ticks post to lifecycleScope and advance the progress view until showFinishedState saves the
 * count and swaps the buttons. Login is checked on click and again in onResume, so coming back
 * from login opens the page.
 */
package com.evsazo.bcfa.active

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BuTieTools
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.king.view.circleprogressview.CircleProgressView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/qmyx/butie/anim/activity")
class BuTieEnterActivity : BaseActivity() {

    /**
     * Set by startCountAnimation and read by showFinishedState to save the shown value under
     * today's key.
     */
    private var todayCount: Int? = null
    private var todayKey: String? = null
    private var timer: Timer? = null
    /**
     * Null until the first onResume, which lets onResume spot a change from logged out to logged
     * in.
     */
    var isLogined: Boolean? = null

    override fun getLayoutView(): Int {
        return R.layout.activity_butie_enter
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        val baseUrl = "https://img.shop.example/"
        findViewById<CustomImageView>(R.id.iv_bg)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.iv_bg).setImage("${baseUrl}app/static/android/bg_butie_back.webp")
        findViewById<CustomImageView>(R.id.iv_text).setImage(R.drawable.bg_butie_text)
        findViewById<CustomImageView>(R.id.iv_center_bg)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.iv_center_bg).setImage("${baseUrl}app/static/android/bg_butie_center.webp")
        findViewById<CustomImageView>(R.id.iv_progress)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.iv_progress).setImage("${baseUrl}app/static/android/ic_butie_progress.webp")

        // btn1
        findViewById<CustomImageView>(R.id.iv_btn1)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.iv_btn1).setImage("${baseUrl}app/static/android/btn_butie_wait.webp")

        // btn2
        findViewById<CustomImageView>(R.id.iv_btn2)?.setUseDefaultPlaceholder(false)
        findViewById<CustomImageView>(R.id.iv_btn2).setImage("${baseUrl}app/static/android/btn_butie_use_now.webp")

        // iv_btn2 carries the only click that leads on, and it stays hidden until
        // showFinishedState swaps the two buttons.
        findViewById<CustomImageView>(R.id.iv_btn1).visible()
        findViewById<CustomImageView>(R.id.iv_btn2).invisible()

        autoScaleViews()
    }

    /**
     * 按屏幕高度与设计稿高度的比例缩放各视图的上边距
     */
    private fun autoScaleViews() {
        // The scale is the screen height divided by the dp_667 dimension in pixels; for example, a
        // 1334 px screen over 667 px gives 2.0.
        val designHeight = resources.getDimensionPixelSize(R.dimen.dp_667)
        val scale = ScreenUtil.getScreenHeight(this)
            .toFloat() / designHeight
        scaleViewTopMargin(findViewById<CustomImageView>(R.id.iv_text), scale)
        scaleViewTopMargin(findViewById<CustomImageView>(R.id.iv_center_bg), scale)
        scaleViewTopMargin(findViewById<LinearLayout>(R.id.ll_count), scale)
        scaleViewTopMargin(findViewById<RelativeLayout>(R.id.rl_progress), scale)
        scaleViewTopMargin(findViewById<TextView>(R.id.tv_status), scale)
        scaleViewTopMargin(findViewById<TextView>(R.id.tv_date), scale)
        scaleViewTopMargin(findViewById<CustomImageView>(R.id.iv_btn1), scale)
        scaleViewTopMargin(findViewById<CustomImageView>(R.id.iv_btn2), scale)
    }

    /**
     * 对视图进行上边距缩放
     */
    private fun scaleViewTopMargin(view: View?, radio: Float) {
        view?.let {
            val lp = it.layoutParams
            // Only views whose parent is a RelativeLayout are scaled; others keep their margin. At
            // scale 2.0 a topMargin of 40 becomes 80, and toInt drops any fraction.
            if (lp != null && lp is RelativeLayout.LayoutParams) {
                LogUtil.d(
                    "autoSize",
                    " before = ${lp.topMargin}"
                )
                lp.topMargin = (lp.topMargin * radio).toInt()
                LogUtil.d(
                    "autoSize",
                    " after = ${lp.topMargin}"
                )
                // Reassigning layoutParams makes the view lay out again, so the new margin takes
                // effect.
                it.layoutParams = lp
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val login = UserInfoCache.isLogin(this)
        // Fires only on a change from false to true. The first onResume just records the state, so
        // a user who is already logged in is not redirected, while one returning from the login
        // started by iv_btn2 is.
        if (isLogined != null && isLogined == false && login) {
            openSubsidyShopping()
        }
        isLogined = login
    }



    override fun initData() {

        val shown = SharedPreUtil.getInstance(this).getSharedPreference(BuTieTools.getBuTieTodayShownKey(), false) as Boolean
        val todayCount = SharedPreUtil.instance.getSharedPreference(BuTieTools.getBuTieTodayKey(), 0) as Int
        if (todayCount != 0) {
            findViewById<TextView>(R.id.tv_count).text = todayCount.toString()
        }
        // A nonzero count alone fills tv_count, but the animation is skipped only when the shown
        // flag is also set.
        if (todayCount!=0&&shown) {
            openSubsidyShopping()
        } else {
            // Waits until the activity is resumed, and then 200 ms more, before the timer starts.
            lifecycleScope.launchWhenResumed {
                delay(200)
                startCountAnimation()
            }

        }
    }

    /**
     * 开始饼图动画
     */
    private fun startCountAnimation() {
        val currentDate = SimpleDateFormat("yyyy年MM月dd日").format(Date())
        findViewById<TextView>(R.id.tv_date).text = currentDate
        // 数字从28888开始增长，目标值为68880~98879之间的随机数
        val targetBase = 28888

        val base = 68880
        val random = (30000 * Math.random()).toInt()

        todayKey = BuTieTools.getBuTieTodayKey()
        // A value already stored under today's key wins over the fresh random one, so the same
        // target comes back while that entry exists.
        todayCount = SharedPreUtil.instance.getSharedPreference(todayKey!!, (base + random)) as Int
        // This is the distance to climb from 28888; a target of 70000 gives 41112.
        val progressMax = todayCount!! - targetBase
        findViewById<CircleProgressView>(R.id.progress_view).max = progressMax
        findViewById<CircleProgressView>(R.id.progress_view).progress = 0
        // With 41112, 41112 / 4000 = 10.278 truncates to 10. Its last digit is 0, so step becomes
        // 11, which takes about 3738 ticks. A progressMax under 4000 gives 0, which the check
        // below raises to 1, so progress always moves.
        var step = (progressMax / 4000f).toInt()

        LogUtil.d("schedule", "todayCount=$todayCount, progressMax=$progressMax")
        // 步长个位为0或5时加一
        if ((step % 10) == 0 || (step % 10) == 5)
        {
            step++
        }

        timer = Timer()
        // The Timer fires on its own thread every 1 ms, starting at once. Each tick launches on
        // lifecycleScope, so the view reads and writes happen on the main thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    var currentProgress = findViewById<CircleProgressView>(R.id.progress_view).progress
                    currentProgress += step
                    // Clamping makes the final count equal todayCount exactly, as 28888 +
                    // progressMax.
                    if (currentProgress >= progressMax) {
                        currentProgress = progressMax
                        timer?.cancel()
                        showFinishedState()
                    }

                    findViewById<CircleProgressView>(R.id.progress_view).progress = currentProgress
                    findViewById<TextView>(R.id.tv_count).text = (targetBase + currentProgress).toString()
                }

            }

        }, 0, 1)
    }



    /**
     * 在动画播放完成后显示领取完成状态
     */
    private fun showFinishedState() {

        // Skips the save and the view changes when the activity is already closing.
        if (isFinishing) return
        // todayKey is set only in startCountAnimation, so saving happens only after an animation
        // run. The shown flag makes the next initData skip the animation.
        todayKey?.let {
            SharedPreUtil.instance.put(it, todayCount)
            SharedPreUtil.getInstance(this).put(BuTieTools.getBuTieTodayShownKey(), true)
        }
        val progressView = findViewById<CircleProgressView>(R.id.progress_view)
        val statusView = findViewById<TextView>(R.id.tv_status)
        progressView?.invisible()
        statusView?.text = "全场专享补贴金"
        findViewById<CustomImageView>(R.id.iv_btn1).invisible()
        findViewById<CustomImageView>(R.id.iv_btn2).visible()
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<CustomImageView>(R.id.iv_btn2).setOnClickListener {
            // A false result from isFastClick ignores the tap.
            if (!BtnClickUtil.isFastClick(this, it)) {
                return@setOnClickListener
            } else if (!UserInfoCache.isLogin(this)) {
                // The login screen opens; onResume then opens the page if the user comes back
                // logged in.
                BaseJumpUtil.startLogin(this)
                return@setOnClickListener
            }
            openSubsidyShopping()


        }
    }

    private fun openSubsidyShopping() {
        // subsidyMoney carries whatever tv_count shows at this moment: the animated count, or the
        // stored one set in initData.
        val url = UrlConfig.getH5PagesUrl() + "integralCenter/subsidyShopping.html?subsidyMoney=${findViewById<TextView>(R.id.tv_count).text}"
        ARouter.getInstance()
            .build("/qmyx/webview/activity").withString("url", url).navigation()
        // Closing this screen after navigating means Back does not return to it.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from launching work after the activity is destroyed.
        timer?.cancel()
    }
}
