/*
 * Runs a timed red-packet grabbing screen. On start it loads the user's packet settings from the
 * server, or sends the user to login when no token is cached. If grabbing is still allowed, a
 * three-second icon countdown opens a fifteen-second window in which each upward swipe on the
 * bottom area adds a random amount to a running total, with animations and sounds. When the window
 * closes, the total and the grab count go to the server, a result dialog appears, and three
 * seconds later a shopping page opens and this screen finishes. The fields startTimeFlag, isAnima,
 * hCount and totalMoney carry state between the touch handler, the two timers and the report.
 */
package com.evsazo.bcfa.active

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomImageView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Random

import qmyx.dialog.EnvelopeDialog
import qmyx.dialog.RedPacketDialog
import app.api.ApiEndpoints
import app.http.Callback
import app.http.HttpApiClient
import app.http.SimpleRequest
import app.analytics.StatisticsUtil
import qmyx.player.SoundPlayer
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

//专属首页
@Route(path = "/qmyx/envelopeActive/activity")
class EnvelopeActivity : BaseActivity() {
    /**
     * Offset of the current touch from where it went down, in raw screen pixels; cleared on every
     * ACTION_DOWN.
     */
    private var dragX = 0f
    private var dragY = 0f
    /**
     * Raw screen position of ACTION_DOWN, the baseline the drag offset is measured from.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f

    /**
     * rewardDialog opens when envelope_des is tapped; moneyDialog shows the final or previously
     * received total.
     */
    private var rewardDialog: EnvelopeDialog? = null
    private var moneyDialog: RedPacketDialog? = null
    /**
     * Cleared when a grab starts its rising animation and set again when move_view's rise ends;
     * grabMoney refuses new grabs while it is false and maxMoney is positive.
     */
    var isAnima = true //动画是否结束
    /**
     * Reset to beginMoney when each fifteen-second window opens, then raised by every grab.
     */
    private var totalMoney = 0.0  //总获取金额
    /**
     * beginMoney, minMoney and maxMoney come from initData; maxMoney bounds each random grab and
     * also sets the big-hit threshold, while minMoney is only logged.
     */
    private var beginMoney = 0.0
    private var minMoney = 0.0
    private var maxMoney = 0.0
    /**
     * Sent back unchanged as redPacketConfigId in submitRedPacket.
     */
    private var redPacketConfigId = "" //红包配置id

    private var rewardSound: SoundPlayer? = null
    private var boxSound: SoundPlayer? = null
    private var countdownSound: SoundPlayer? = null
    /**
     * Reset to 0 when each countdown starts, raised once per grab, and reported as "count".
     */
    var hCount = 0 //单次抽取次数
    /**
     * Starts from the server's useNum and rises once per round; when it equals totalNum,
     * startIconCountdown does nothing.
     */
    var remainingCount = 0 //已抢次数
    var totalNum = 0 //总次数

    /**
     * Drives the three-second icon countdown; endTimer drives the fifteen-second grabbing window.
     */
    var timer: CountDownTimer? = null

    /**
     * True only while the fifteen-second window is open, so swipes reach grabMoney only then.
     */
    var startTimeFlag: Boolean = false
    var endTimer: CountDownTimer? = null
    private var slideSound: SoundPlayer? = null
    /**
     * Server flag: true means a round may start; false means the result is shown and the screen
     * leaves.
     */
    var status = false

    override fun getLayoutView(): Int {
        return R.layout.activity_envelope
    }

    override fun addListener() {
        findViewById<CustomImageView>(R.id.back)?.setOnClickListener { finish() }
        // Swipe detection on the bottom area. A move counts when the upward distance exceeds 40dp
        // and the horizontal offset is smaller than that upward distance. For example, moving up
        // 60dp and right 20dp gives -dragY = 60dp > 40dp and dragX = 20dp < 60dp, so it counts.
        // The test runs on every move event, so one continued swipe can call grabMoney repeatedly,
        // spaced out only by the isAnima check.
        findViewById<FrameLayout>(R.id.envelope_bottom_view)?.setOnTouchListener { _, event->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragX = 0f
                    dragY = 0f
                    touchStartX = event.rawX
                    touchStartY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    dragX = event.rawX - touchStartX
                    dragY = event.rawY - touchStartY
                    if (dragX < -dragY && -dragY > ScreenUtil.dp2px(this, 40f)){
                        if(startTimeFlag){
                            grabMoney()
                        }else{
                            // Outside the window the toast appears only when status is false;
                            // during the countdown with status true, swipes are silently ignored.
                            if(!status){
                                TCToastUtils.showToast(this, "红包已经领完，请使用后再来领取！")
                            }
                        }
                    }
                }
            }
            // Consuming ACTION_DOWN is what keeps later ACTION_MOVE events coming to this
            // listener.
            return@setOnTouchListener true
        }
        findViewById<LinearLayout>(R.id.envelope_des)?.setOnClickListener { rewardDialog?.show() }
    }
    //领取奖励
    private fun grabMoney(){
        // Blocks a new grab until the previous 250ms rise has ended. When maxMoney is zero or less
        // the guard does not apply, and every grab adds zero.
        if(!isAnima && maxMoney > 0){
            return
        }
        hCount++
        var price = MoneyUtil.double1Tomoney(Random().nextDouble() * maxMoney, "#.##")
        slideSound?.startOrResume()
        LogUtil.getInstance().d("==totalPrice:$totalMoney")
        totalMoney = MoneyUtil.double1Tomoney(totalMoney + price , "#.##")
        LogUtil.getInstance().d("==price:$price maxMoney:$totalMoney minMoney:$minMoney")
        findViewById<TextView>(R.id.add_price)?.let { it.text = "+$price" }
        findViewById<TextView>(R.id.total_price)?.let { it.text = totalMoney.toString() }
        // A grab of at least half of maxMoney is a big hit and gets an extra image, the box sound,
        // and larger yellow text; with maxMoney 2.0, a grab of 1.2 qualifies and 0.8 does not.
        if (price >= (maxMoney/2)) {
            // Picks the image from the parity of the last character's code in price's text. Digit
            // codes run from 48 for '0' to 57 for '9', so an even final digit shows bao2 and an
            // odd one shows bao; "1.2" shows bao2 and "1.25" shows bao.
            if ((price.toString()[price.toString().length -1].code % 2) == 0) {
                findViewById<CustomImageView>(R.id.bao2)?.visibility = View.VISIBLE
            } else {
                findViewById<CustomImageView>(R.id.bao)?.visibility = View.VISIBLE
            }
            boxSound?.startOrResume()
            findViewById<TextView>(R.id.add_price)?.setTextColor(Color.parseColor("#EDE52A"))
            findViewById<TextView>(R.id.add_price)?.textSize = 54f
        } else {
            findViewById<TextView>(R.id.add_price)?.setTextColor(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.add_price)?.textSize = 40f
        }
        findViewById<TextView>(R.id.add_price)?.visibility = View.VISIBLE
        // The "+amount" label fades in and out while rising 20dp, both over 150ms.
        val alpha2 = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.add_price), "alpha", 0f,1f,0f)
        alpha2.setDuration(150).start()
        val moveAnimator1 = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.add_price), "translationY", -ScreenUtil.dp2px(this, 20f).toFloat())
        moveAnimator1.setDuration(150).start()

        moveAnimator1.addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationStart(animator: Animator) {
            }
            // Puts the label back at its origin and hides it, so the next grab animates from the
            // same spot.
            override fun onAnimationEnd(animator: Animator) {
                findViewById<TextView>(R.id.add_price).translationY = 0f
                findViewById<TextView>(R.id.add_price)?.visibility = View.GONE
            }
            override fun onAnimationCancel(animator: Animator) {
            }
            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        // Each grab shows move_view rising 350dp and three decorations dropping 300dp, all over
        // 250ms.
        findViewById<CustomImageView>(R.id.move_d1)?.visibility = View.VISIBLE
        findViewById<CustomImageView>(R.id.move_d2)?.visibility = View.VISIBLE
        findViewById<CustomImageView>(R.id.move_d3)?.visibility = View.VISIBLE
        findViewById<CustomImageView>(R.id.move_view)?.visibility = View.VISIBLE
        val alpha3 = ObjectAnimator.ofFloat(findViewById<CustomImageView>(R.id.move_view), "alpha", 0f,1f)
        alpha3.setDuration(250).start()
        val moveAnimator3 = ObjectAnimator.ofFloat(findViewById<CustomImageView>(R.id.move_view), "translationY", -ScreenUtil.dp2px(this, 350f).toFloat())
        moveAnimator3.setDuration(250).start()
        // Cleared here and restored only in moveAnimator3's end callback below.
        isAnima = false
        val moveAnimatorD1 = ObjectAnimator.ofFloat(findViewById<CustomImageView>(R.id.move_d1), "translationY", ScreenUtil.dp2px(this, 300f).toFloat())
        moveAnimatorD1.setDuration(250).start()
        val moveAnimatorD2 = ObjectAnimator.ofFloat(findViewById<CustomImageView>(R.id.move_d2), "translationY", ScreenUtil.dp2px(this, 300f).toFloat())
        moveAnimatorD2.setDuration(250).start()
        val moveAnimatorD3 = ObjectAnimator.ofFloat(findViewById<CustomImageView>(R.id.move_d3), "translationY", ScreenUtil.dp2px(this, 300f).toFloat())
        moveAnimatorD3.setDuration(250).start()

        moveAnimator3.addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationStart(animator: Animator) {
            }
            override fun onAnimationEnd(animator: Animator) {
                // Repeats the same parity test on the same price, so exactly the image shown
                // earlier is hidden.
                if (price >= (maxMoney/2)) {
                    if ((price.toString()[price.toString().length -1].code % 2) == 0) {
                        findViewById<CustomImageView>(R.id.bao2)?.visibility = View.GONE
                    } else {
                        findViewById<CustomImageView>(R.id.bao)?.visibility = View.GONE
                    }
                }

                isAnima = true
                // Returns move_view to its resting position hidden, then shows it again 50ms later
                // so it reappears without a visible jump.
                findViewById<CustomImageView>(R.id.move_view).translationY = 0f
                findViewById<CustomImageView>(R.id.move_view)?.visibility = View.GONE
                findViewById<CustomImageView>(R.id.move_view)?.postDelayed({
                    findViewById<CustomImageView>(R.id.move_view)?.visibility = View.VISIBLE
                }, 50)
            }
            override fun onAnimationCancel(animator: Animator) {
            }
            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        moveAnimatorD1.addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationStart(animator: Animator) {
            }
            // Each decoration snaps back and hides, ready for the next grab.
            override fun onAnimationEnd(animator: Animator) {
                findViewById<CustomImageView>(R.id.move_d1).translationY = 0f
                findViewById<CustomImageView>(R.id.move_d1)?.visibility = View.GONE
            }
            override fun onAnimationCancel(animator: Animator) {
            }
            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        moveAnimatorD2.addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationStart(animator: Animator) {
            }
            override fun onAnimationEnd(animator: Animator) {
                findViewById<CustomImageView>(R.id.move_d2).translationY = 0f
                findViewById<CustomImageView>(R.id.move_d2)?.visibility = View.GONE
            }
            override fun onAnimationCancel(animator: Animator) {
            }
            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        moveAnimatorD3.addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationStart(animator: Animator) {
            }
            override fun onAnimationEnd(animator: Animator) {
                findViewById<CustomImageView>(R.id.move_d3).translationY = 0f
                findViewById<CustomImageView>(R.id.move_d3)?.visibility = View.GONE
            }
            override fun onAnimationCancel(animator: Animator) {
            }
            override fun onAnimationRepeat(animator: Animator) {
            }
        })
    }

    //3秒红包出现
    private fun startIconCountdown(){
        // Stops once every allowed round has been used.
        if(remainingCount == totalNum){
            return
        }
        // A new round starts with zero grabs and counts itself as used before any grab happens.
        hCount = 0
        remainingCount++
        findViewById<TextView>(R.id.end_time)?.let { it.text = "15s" }
        findViewById<TextView>(R.id.total_price)?.let { it.text = totalMoney.toString() }
        findViewById<CustomImageView>(R.id.start_time)?.setImageResource(R.drawable.icon_envelope_3)
        countdownSound?.startOrResume()
        findViewById<CustomImageView>(R.id.start_time)?.visibility = View.VISIBLE
        // Runs for 4000ms with ticks about 1000ms apart. The first tick, near 4000, matches no
        // range and leaves icon 3 showing. Ticks near 3000 and 2000 switch to icons 2 and 1. A
        // tick below 1000 hides the icon and opens the grabbing window.
        timer = object : CountDownTimer(3000 + 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (2001 <= millisUntilFinished && millisUntilFinished < 3001) {
                    findViewById<CustomImageView>(R.id.start_time)?.setImageResource(R.drawable.icon_envelope_2)
                    findViewById<CustomImageView>(R.id.start_time)?.visibility = View.VISIBLE
                } else if (1001 <= millisUntilFinished && millisUntilFinished < 2001) {
                    findViewById<CustomImageView>(R.id.start_time)?.setImageResource(R.drawable.icon_envelope_1)
                    findViewById<CustomImageView>(R.id.start_time)?.visibility = View.VISIBLE
                } else if (0 <= millisUntilFinished && millisUntilFinished < (0 + 1000)) {
                    findViewById<CustomImageView>(R.id.start_time)?.visibility = View.GONE
                    startEndCountdown()
                }
            }

            // The framework may finish without a tick below 1000ms, so onFinish runs that branch
            // itself; the startTimeFlag check keeps the window from opening twice.
            override fun onFinish(){
                if (!startTimeFlag) {
                    onTick(0)
                }
            }
        }
        timer?.start()
    }

//15秒红包结束倒计时
    private fun startEndCountdown(){
        startTimeFlag = true
        // Each round's total restarts from the server's starting amount, not from the previous
        // round.
        totalMoney = beginMoney
        // Shows whole seconds left; e.g. 14999ms left displays "14s".
        endTimer = object : CountDownTimer(15000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.end_time)?.let { it.text = "${millisUntilFinished/1000}s" }
                // Closing branch: it runs from a tick below 1000ms or from onFinish. Clearing
                // startTimeFlag stops swipes and stops onFinish from running this branch a second
                // time.
                if (0 <= millisUntilFinished && millisUntilFinished < (0 + 1000)) {
                    // Nothing here uses the random value.
                    if(hCount == 0){
                        Math.random()
                    }
                    startTimeFlag = false
                    moneyDialog?.show()
                    moneyDialog?.showPriceAndCountdown(totalMoney.toString())
                    // After 3s, unless the activity is already finishing, it opens the shopping
                    // page, finishes and dismisses the dialog.
                    findViewById<TextView>(R.id.total_num)?.postDelayed({
                        if(!isFinishing){
                            BaseJumpUtil.openUrl(this@EnvelopeActivity, 3, "", "", "",  UrlConfig.getH5PagesUrl()+ "integralCenter/redpackShopping.html")
                            finish()
                            moneyDialog?.dismiss()
                        }
                    }, 3000)
                    // Reports totalMoney and hCount as they stand when the window closes.
                    submitRedPacket()
                    rewardSound?.startOrResume()
                    // remainingCount was already raised at the countdown's start, so this shows
                    // the round just played.
                    findViewById<TextView>(R.id.total_num)?.let { it.text = "今日已抢${remainingCount}/$totalNum" }
                }
            }

            override fun onFinish(){
                if (startTimeFlag) {
                    onTick(0)
                }
            }
        }
        endTimer?.start()
    }

    //上报json数据
    private fun submitRedPacket(){
        // Sends the round's total, grab count and config id with a GET. Success is ignored, and a
        // failure toasts the server message or a fallback text.
        val params = SimpleRequest()
        params.addDouble("money", totalMoney)
        params.addInt("count", hCount)
        params.addString("redPacketConfigId", redPacketConfigId)
        HttpApiClient.getInstance(this).get(ApiEndpoints.redPacketConfigReceiveApi, params, object : Callback {
            override fun onSuccess(data: JSONObject?) {

            }
            override fun onFail(msg: String?) {
                TCToastUtils.showToast(this@EnvelopeActivity, msg ?: "网络异常，请稍后重试")
            }
            override fun onFinish() {

            }
        })
    }

    override fun initData() {
        // With no cached token the user is sent to login; onActivityResult reloads when that
        // returns resultCode 2.
        if(UserInfoCache.getToken(this@EnvelopeActivity) == ""){
            BaseJumpUtil.startLogin(this@EnvelopeActivity)
        }else{
            HttpApiClient.getInstance(this@EnvelopeActivity).getWithoutParams(ApiEndpoints.homePageRedPacketInfoApi, object : Callback {
                override fun onSuccess(dataObj: JSONObject?) {
                    // Ignores a response that arrives after the screen has begun finishing.
                    if(isFinishing)
                        return
                    val jsonArrayImage: JSONArray? = dataObj!!.getJSONArray("imgs")
                    if (jsonArrayImage != null) {
                        // Only the first three URLs fill img1 to img3; any further entries are
                        // skipped.
                        for (i in 0 until jsonArrayImage.size) {
                            val url = jsonArrayImage.getString(i)
                            when(i){
                                0 -> {
                                    BitmapUtil.displayImage(url!!, findViewById<CircleImageView>(R.id.img1), this@EnvelopeActivity)
                                    findViewById<CircleImageView>(R.id.img1)?.visibility = View.VISIBLE
                                }
                                1 -> {
                                    BitmapUtil.displayImage(url, findViewById<CircleImageView>(R.id.img2), this@EnvelopeActivity)
                                    findViewById<CircleImageView>(R.id.img2)?.visibility = View.VISIBLE
                                }
                                2 -> {
                                    BitmapUtil.displayImage(url, findViewById<CircleImageView>(R.id.img3), this@EnvelopeActivity)
                                    findViewById<CircleImageView>(R.id.img3)?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    findViewById<TextView>(R.id.pepleNum)?.text = "已有${dataObj.getString("peopleNum")}人抢到红包"
                    // Reads the round counters, flag, amounts and config id that later steps
                    // depend on.
                    remainingCount = dataObj.getIntValue("useNum")
                    totalNum = dataObj.getIntValue("totalNum")
                    findViewById<TextView>(R.id.total_num)?.let { it.text = "今日已抢${remainingCount}/$totalNum" }
                    status = dataObj.getBoolean("status")
                    beginMoney = dataObj.getDouble("beginMoney").toDouble()
                    minMoney = dataObj.getDouble("minMoney").toDouble()
                    maxMoney = dataObj.getDouble("maxMoney").toDouble()
                    redPacketConfigId = dataObj.getString("configId")
                    findViewById<TextView>(R.id.total_price)?.let { it.text = beginMoney.toString() }
                    // With status true a round begins; otherwise the earlier received "money" is
                    // shown, a toast explains, and after 3s the dialog closes and the shopping
                    // page opens before this screen finishes.
                    if(status){
                        startIconCountdown()
                    } else {
                        moneyDialog?.show()
                        val sum = dataObj.getString("money")
                        moneyDialog?.showPriceAndCountdown(sum)
                        findViewById<TextView>(R.id.total_price)?.let { it.text = sum }
                        TCToastUtils.showToast(this@EnvelopeActivity, "今日红包已领取，请使用后再来领取!")
                        findViewById<TextView>(R.id.total_num)?.postDelayed({
                            moneyDialog?.dismiss()
                            LogUtil.getInstance().d("==a:$isFinishing")
                            if(!isFinishing){
                                BaseJumpUtil.openUrl(this@EnvelopeActivity, 3, "", "", "",  UrlConfig.getH5PagesUrl()+ "integralCenter/redpackShopping.html")
                                finish()
                            }
                        }, 3000)
                    }
                }
                override fun onFail(msg: String?) {
                    TCToastUtils.showToast(this@EnvelopeActivity, msg ?: "网络异常，请稍后重试")
                }
                override fun onFinish() {

                }
            })
        }

    }

    override fun initView() {
        // Creates both dialogs and the four sound players used by the grab and timer callbacks.
        moneyDialog = RedPacketDialog(this@EnvelopeActivity)
        rewardDialog = EnvelopeDialog(this@EnvelopeActivity, object : EnvelopeDialog.EnvelopeCallback {
            override fun onClosed() {

            }
        })
        findViewById<CustomImageView>(R.id.icon_envelope_wa)?.setUseDefaultPlaceholder(false)
        // Remote images for the header and bottom backgrounds; the first skips the default
        // placeholder.
        findViewById<CustomImageView>(R.id.icon_envelope_wa)?.setImage("https://img.app.example/app/static/android/icon_envelope_wa.webp")
        findViewById<CustomImageView>(R.id.icon_envelope_bottom_bg)?.setImage("https://img.app.example/app/static/android/icon_envelope_bottom_bg.webp")
        findViewById<CustomImageView>(R.id.icon_envelope_bottom_bg2)?.setImage("https://img.app.example/app/static/android/icon_envelope_bottom_bg2.webp")
        BitmapUtil.displayImageGifSTL(R.mipmap.icon_envelope_up, findViewById<CustomImageView>(R.id.envelope_up), this)
        countdownSound = SoundPlayer.create(this,R.raw.daojishi)
        slideSound = SoundPlayer.create(this,R.raw.huadong)
        boxSound = SoundPlayer.create(this,R.raw.baoji)
        rewardSound = SoundPlayer.create(this,R.raw.jiangli)
        StatusBarUtil.setTransparentForWindow(this)
    }


    /**
     * resultCode 2 reloads the data, and any other result closes the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            initData()
        } else {
            finish()
        }
    }

    /**
     * Pauses and releases every sound player and cancels both timers, so no tick or sound runs
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownSound?.pausePlayback()
        countdownSound?.release()
        slideSound?.pausePlayback()
        slideSound?.release()
        boxSound?.pausePlayback()
        boxSound?.release()
        rewardSound?.pausePlayback()
        rewardSound?.release()
        timer?.cancel()
        endTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Sends a page-view event on every resume, not only on first open.
        StatisticsUtil.sendPageEventByName(this, StatisticsUtil.TYPE_VIEW,"红包专属首页","")
    }

}
