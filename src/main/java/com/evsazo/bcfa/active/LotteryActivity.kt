/*
 * Runs a spinning lottery screen and then routes to a fail or success result screen. The fields
 * marked @Autowired hold the route extras. initData decodes the avatar files and the product image
 * file into bitmaps and passes them to LotteryView.startSpin. The result screen opens when the
 * spin completion callback fires or after a 15-second timeout, whichever comes first. Both paths
 * go through navigateResult, whose navigated flag lets only the first trigger navigate and finish.
 */
package com.evsazo.bcfa.active

import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.product.UserIconBean
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.StatusBarUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.lottery.LotteryView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter
import qmyx.result.LotteryBean

@Route(path = "/qmyx/rushbuy/lottery/activity")
class LotteryActivity :BaseActivity(){

    /**
     * Set by the first navigateResult call, so later triggers from the spin callback or the
     * timeout return early and the result screen opens once.
     */
    private var navigated = false

    @Synchronized
    private fun navigateResult() {
        if (navigated) return
        navigated = true
        // Only "0" selects the fail route, which carries no orderId. Any other value, including an
        // empty string, selects the success route.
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
        // Finishing removes this screen from the back stack, so pressing back on the result screen
        // does not return to the spin.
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
    @Autowired(name = "productImgFilePath")
    @JvmField
    var productImgFilePath:String = ""
    @Autowired(name = "orderId")
    @JvmField
    var orderId:String = ""

    override fun getLayoutView(): Int {
        return R.layout.activity_lottery
    }

    override fun initView() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setDarkMode(this)
        ActivityUtil.finishActivity(Active99Activity::class.java)
        ActivityUtil.finishActivity(Active99DetailActivity::class.java)
    }


    override fun initData() {
        findViewById<CustomImageView>(R.id.iv_bg)?.apply {
            setUseDefaultPlaceholder(false)
        }
        findViewById<CustomImageView>(R.id.iv_bg).setImage("https://img.mall.example/app/static/android/bg_tollery.webp")

        // Each icon becomes a LotteryBean. Its bitmap stays unset when iconFilePath is null, and
        // BitmapFactory.decodeFile gives null for a file it cannot decode.
        val avatars = mutableListOf<LotteryBean>()
        this.userIcons?.forEach{
            LotteryBean(it.iconFilePath,it.nickname).apply {
                it.iconFilePath?.let { filePath ->
                    bitmap = BitmapFactory.decodeFile(filePath)
                }
                avatars.add(this)
            }
        }
        // Null whenever userIcons is null, whatever the path holds. Otherwise the path is always
        // decoded, because productImgFilePath is non-null.
        val centerBitmap = this.userIcons?.let { productImgFilePath?.let { path -> BitmapFactory.decodeFile(path) } }


        findViewById<LotteryView>(R.id.lottery_view).startSpin(centerBitmap, avatars) {
            navigateResult()
        }

        // Fallback if the spin callback never fires: 15 × 1000 = 15000 ms. lifecycleScope cancels
        // it on destroy, and the isFinishing check skips it after a back press.
        lifecycleScope.launch{
            delay(15 * 1000)
            if (!isFinishing) {
                navigateResult()
            }
        }

    }


    override fun addListener() {
        findViewById<CustomImageView>(R.id.iv_back)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back->{
                finish()
            }
        }

    }
}
