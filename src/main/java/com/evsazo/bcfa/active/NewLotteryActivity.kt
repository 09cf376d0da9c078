/*
 * Shows a countdown lottery screen with the product thumbnail, price and name, up to six avatars
 * and a random participant count. A Timer counts from 10 down to 0 once per second. At zero it
 * relabels the open button and, depending on a random draw against the number of icons, opens the
 * result screen. A 15-second coroutine and navigateResult's navigated flag make sure a result
 * screen still opens, only once. Tapping the open button also routes to the result screen, but it
 * does so without setting the flag.
 */
package com.evsazo.bcfa.active

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.widget.image.CustomImageView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qmyx.dialog.LotteryResultDialog
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Timer
import java.util.TimerTask

@Route(path = "/qmyx/rushbuy/newLottery/activity")
class NewLotteryActivity :BaseActivity(){

    private var navigated = false
    /**
     * Created in initData before startCountdown runs, because startCountdown dereferences it with
     * !!.
     */
    private var countdownTimer:Timer?=null
    var lotteryDialog:LotteryResultDialog?=null
    @Synchronized
    private fun navigateResult() {
        if (navigated) return
        navigated = true
        // Only "0" leads to the fail route. Every other value leads to the success route, which
        // carries orderId.
        if (lotteryStatus=="0"){
            ARouter.getInstance().build("/qmyx/rushbuy/fail/activity")
                .withString("isNewUser",isNewUser)
                .withString("productImg",productImg)
                .navigation()
        }else{
            ARouter.getInstance().build("/qmyx/rushbuy/success/activity")
                .withString("isNewUser",isNewUser)
                .withString("orderId",orderId)
                .withString("productImg",productImg)
                .navigation()
        }
        finish()
    }
    @Autowired(name = "userIcons")
    @JvmField
    var userIcons:ArrayList<UserIconBean>?=null
    @Autowired(name = "lotteryStatus")
    @JvmField
    var lotteryStatus:String = "0"
    @Autowired(name = "isNewUser")
    @JvmField
    var isNewUser:String = "0"
    @Autowired(name = "productImg")
    @JvmField
    var productImg:String = ""
    @Autowired(name = "productPrice")
    @JvmField
    var productPrice:String = ""
    @Autowired(name = "productName")
    @JvmField
    var productName:String = ""
    @Autowired(name = "productImgFilePath")
    @JvmField
    var productImgFilePath:String = ""
    @Autowired(name = "orderId")
    @JvmField
    var orderId:String = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_new_lottery
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
    }


    override fun initData() {
        findViewById<CustomImageView>(R.id.iv_bg)?.apply {
            setUseDefaultPlaceholder(false)
        }
        findViewById<CustomImageView>(R.id.iv_bg).setImage(R.drawable.bg_new_tollery)
        findViewById<CustomImageView>(R.id.product_thumb)?.setImage(productImg)
        // Shows the "价值¥" prefix followed by MoneyUtil's formatting of the productPrice extra.
        findViewById<TextView>(R.id.product_price)?.setText("价值¥${MoneyUtil.moneyPrice(productPrice)}")
        findViewById<TextView>(R.id.product_name)?.setText(productName)

        val icons = mutableListOf<String>()
        // Cleared first so that running initData again does not stack up duplicate avatars.
        findViewById<LinearLayout>(R.id.user_icons)?.removeAllViews()
        // Every icon is inflated and loaded, but only indices 0–5 are attached. For example, 8
        // icons give 6 visible avatars.
        this.userIcons?.forEachIndexed { index, it->
            val avatar = LayoutInflater.from(this).inflate(R.layout.item_tollery_pic,null)
            avatar.findViewById<CircleImageView>(R.id.user_pic).setImage(it.iconFilePath)
            if (index<6){
                findViewById<LinearLayout>(R.id.user_icons)?.addView(avatar)
            }
        }

        countdownTimer = Timer()
        // Math.random() lies in [0,1), so the shown count is an integer from 100 to 299.
        val randomNumber = (100 + (Math.random() * 200)).toInt()
        findViewById<TextView>(R.id.num_text)?.setText("已有 ${randomNumber} 人参与此商品幸运抽奖")

        lifecycleScope.launch{
            delay(15 * 1000)
            if (!isFinishing) {
                navigateResult()
            }
        }

        // Precondition: userIcons must be non-null here, or !! throws. The timer tick relies on
        // the same condition.
        LogUtil.d("==s:${this.userIcons!!.size}")
        lotteryDialog = LotteryResultDialog(this) {

        }
        // startCountdown must run after countdownTimer is assigned above.
        startCountdown()
        startOpenAnimation()
    }


    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back)?.setOnClickListener(this)
        // Closes the Active99 screens, then routes by lotteryStatus just as navigateResult does.
        // It does not set navigated, but the finish() call makes the pending timeout skip through
        // its isFinishing check.
        findViewById<LinearLayout>(R.id.open_btn)?.setOnClickListener {
            ActivityUtil.finishActivity(Active99Activity::class.java)
            ActivityUtil.finishActivity(Active99DetailActivity::class.java)
            if (lotteryStatus=="0"){
                ARouter.getInstance().build("/qmyx/rushbuy/fail/activity")
                    .withString("isNewUser",isNewUser)
                    .withString("productImg",productImg)
                    .navigation()
            }else{
                ARouter.getInstance().build("/qmyx/rushbuy/success/activity")
                    .withString("isNewUser",isNewUser)
                    .withString("orderId",orderId)
                    .withString("productImg",productImg)
                    .navigation()
            }
            finish()
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back->{
                finish()
            }
        }

    }

    /**
     * 开奖倒计时（秒）
     */
    var count = 10
    /**
     * Ticks on the Timer's own thread with no initial delay and a 1000 ms period, starting from
     * count = 10. count is decremented on that thread, and the view updates are posted with
     * runOnUiThread. Because the first tick fires at once, the label shows 9s first and count
     * reaches 0 about 9 seconds later.
     */
    private fun startCountdown() {
        countdownTimer!!.schedule(object : TimerTask() {
            override fun run() {
                count--
                //更新UI
                runOnUiThread {
                    findViewById<TextView>(R.id.btn_time)?.text = "${count}s后开奖"
                    if (count <= 0) {
                        // Cancelling at zero stops further ticks, so count never goes below 0 and
                        // the zero branch runs once.
                        countdownTimer!!.cancel()
                        findViewById<TextView>(R.id.btn_text)?.text = "看看其他\n抽奖"
                        findViewById<TextView>(R.id.btn_time)?.gone()
                        // Draws an integer from 0 to 8 and navigates only when it is below the
                        // icon count. For example, 3 icons navigate with probability 3/9, and 9 or
                        // more always do. Otherwise the screen stays on "看看其他\n抽奖" until the
                        // 15-second timeout.
                        val randomNumber = (Math.random() * 9).toInt()
                        if (randomNumber<this@NewLotteryActivity.userIcons!!.size){
                            if (!isFinishing) {
                                navigateResult()
                            }
                            // Stops the pulsing animation that startOpenAnimation began.
                            findViewById<LinearLayout>(R.id.open_btn)?.clearAnimation()
                        }

                    }
                }
            }
        }, 0, 1000)
    }
    /**
     * Loads the repeating scale animation and starts it on the open button, which makes the button
     * pulse until it is cleared at zero.
     */
    private fun startOpenAnimation(){
        val animation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_repeat5)
        findViewById<LinearLayout>(R.id.open_btn)?.startAnimation(animation)
    }
}
