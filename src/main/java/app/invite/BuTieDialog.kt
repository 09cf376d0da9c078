package app.invite

import android.app.Dialog
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.HttpClient
import qmyx.json.JsonObject
import qmyx.router.Router

class BuTieDialog {
    //查询领取状态并展示对应弹窗
    suspend fun redEnvelopeLoginCheck(baseActivity: BaseActivity,isShowImg:Boolean){
        // With isShowImg, the red envelope dialog appears only if not yet withdrawn. Otherwise the
        // click dialog is told the status.
        var hasWithdrawal= BuTieDialog.instance.loadTaskStatus(baseActivity)
        if(isShowImg){
            if(!hasWithdrawal){
                BuTieDialog.instance.showRedEnvelopeDialog(baseActivity,false)
            }

        }else{
            BuTieDialog.instance.showClickDialog(baseActivity,hasWithdrawal)
        }

    }
    // 是否正在领取（防止重复点击）
    private var sIsOverlayShown = false

    //执行领取补贴
    suspend fun redEnvelopeReceiveTask(
        baseActivity: BaseActivity,
        loadSignRecord: (() -> Unit)?,
        open: Ref.BooleanRef,
        animImage: View,
        fromShop: Boolean,
        dialog: Dialog,
        onChildChange: ((isOpen: Boolean) -> Unit)?,
        bitmapCallback: ((
            dialog: Dialog,
            anim: View,
            bitmapUrl: String
        ) -> Unit)?
    ){
        // Guard against repeat taps: the flag is set before the request suspends, so a second call
        // made while it is in flight returns at once. It is cleared on the login path and again
        // after the response is handled.
        if (sIsOverlayShown) return
        sIsOverlayShown = true
        if (!UserInfoCache.isLogin(baseActivity)) {
            BaseJumpUtil.startLogin(baseActivity)
            sIsOverlayShown = false
            return
        }
        StatisticsUtil.reportUmengEvent(baseActivity, "qmyx_plus_RedEnevelope_Receive")
        val json = JsonObject()
        json.put("taskType", 5)
        baseActivity.showDialog()

        val resp = HttpClient.Instance.from(baseActivity)
            .request<JsonObject>(ApiEndpoints.BCFA_TASK_DO_TASK, json, JsonObject::class.java)
        baseActivity.cleanDialog()
        resp?.let {
            LogUtil.d("doTask "+resp)
            // A missing data object or field counts as "0", which takes the not-received branch
            // below.
            val amount = resp.getJSONObject("data")?.getString("changeConsumAmount") ?: "0"
            LogUtil.d("BuTieDialog","changeConsumAmount=$amount")
            if (amount.toFloat() > 0) {// 成功
                // The caller reads this shared ref; it turns true only when a positive amount was
                // granted.
                open.element=true
                LogUtil.d("BuTieDialog","open=${open.element}")
                // The amount travels in a ref so the end listener shows exactly the value this
                // response returned.
                val redEnvelopeAmount = Ref.ObjectRef<String>()
                redEnvelopeAmount.element=amount
                //开始金额动画
                val startAnim = AnimationUtils.loadAnimation(baseActivity, ResourceIds.AnimIds.anim_tada)
                startAnim.setAnimationListener(
                    DialogAnimationEndListener(
                        baseActivity,
                        redEnvelopeAmount,
                        fromShop,
                        bitmapCallback,
                        dialog,
                        onChildChange
                    )
                )
                animImage.startAnimation(startAnim)
                LogUtil.d("BuTieDialog","startAnimation")
            } else {
                loadSignRecord?.invoke()
                if (!fromShop) {
                    Router.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url",UrlConfig.h5PagesUrl + "integralCenter/redpackShopping.html")
                        .navigation()
                }
                //金额不大于0，关闭弹窗
                dialog.dismiss()
                onChildChange?.invoke(false)
            }
        }
        //领取结束，重置标记
        sIsOverlayShown = false
        // A null response means the request gave nothing back. The sign record is still refreshed,
        // just as the zero-amount branch already does.
        if(resp==null){
            loadSignRecord?.invoke()
        }
    }

    class DialogAnimationEndListener(
        private val baseActivity: BaseActivity,
        private val redEnvelopeAmount: Ref.ObjectRef<String>,
        private val fromShop: Boolean,
        private val bitmapCallback: ((
            dialog: Dialog,
            anim: View,
            bitmapUrl: String
        ) -> Unit)?,
        private val dialog: Dialog,
        private val onChildChange: ((isOpen: Boolean) -> Unit)?
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            LogUtil.d("BuTieDialog","onAnimationEnd:${baseActivity.packageName}")
            // Runs only once the tada animation finishes, so the amount dialog follows the
            // animation. The claim dialog is dismissed after it is shown.
            BuTieDialog.instance.showAmountDialog(
                baseActivity,
                redEnvelopeAmount.element,
                true,
                fromShop,
                {
                    StatisticsUtil.reportUmengEvent(
                        baseActivity,
                        "qmyx_event_RedEnevelope_ReceiveSuc_RedMall"
                    )
                    if (!fromShop) {
                        Router.getInstance()
                            .build("/qmyx/webview/activity")
                            .withString("url",UrlConfig.h5PagesUrl + "integralCenter/redpackShopping.html")
                            .navigation()
                    }
                },
                { it1 ->
                    onChildChange?.invoke(it1)
                },
                bitmapCallback
            )
            dialog.dismiss()
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }
    /**
     * 动画结束后重新播放指定动画
     */
    class ImageAnimationEndRestart(
        private val view: CustomImageView,
        private val anim: Ref.ObjectRef<Animation>
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        /**
         * Restarts whatever animation the ref holds when this one ends, so it loops until the view
         * stops it. The ref lets the listener be built before its animation is loaded.
         */
        override fun onAnimationEnd(animation: Animation?) {
            view.startAnimation(anim.element)
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }

    /**
     * Behaves the same as ImageAnimationEndRestart.
     */
    class ImageAnimationEndRestartAlt(
        private val view: CustomImageView,
        private val anim: Ref.ObjectRef<Animation>
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            view.startAnimation(anim.element)
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }
}
