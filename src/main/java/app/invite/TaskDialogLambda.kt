/*
 * Shows a full-screen reward dialog for a task. It posts taskType 5 to the do-task endpoint
 * between the activity's showDialog and cleanDialog calls, shows the returned reward amount and
 * wires the buttons to the caller's callback. A positive amount makes claim only run the callback;
 * otherwise claim, like close, runs it and then dismisses. Once shown, the claim button starts a
 * pair of scale animations, and any dismissal clears them.
 */
package app.invite

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref
import app.analytics.StatisticsUtil
import app.invite.BuTieDialog.ImageAnimationEndRestart
import app.invite.BuTieDialog.ImageAnimationEndRestartAlt
import app.api.ApiEndpoints
import app.http.HttpClient
import com.alibaba.fastjson.JSONObject

/**
 * 处理任务完成后的奖励弹窗展示逻辑（包含烟花动画、领取按钮等）
 */
class TaskDialogLambda {

    private val activity: BaseActivity
    /**
     * Receives the dialog, its root view and the raw reward string. When it is null, claim with a
     * positive amount does nothing and the other buttons only dismiss.
     */
    private val callback: ((Dialog, View, String) -> Unit)?

    constructor(activity: BaseActivity, callback: ((Dialog, View, String) -> Unit)?) {
        this.activity = activity
        this.callback = callback
    }

    suspend fun show(): Unit {
        // 检查 Activity 是否可用
        val activityRef = activity.let {
            SysUtil.getActivity(it)
        } ?: ActivityUtil.getTopActivity()
        
        if (activityRef == null) {
            return
        }
        // The resolved activity is used only for the null check above; the dialog is built on the
        // stored activity.
        val container = activity
        // The report is sent before the request, so it happens even when no dialog follows.
        StatisticsUtil.reportActivation(4, 52)
        val dialogView = LayoutInflater.from(container).inflate(ResourceIds.LayoutIds.dialog_bu_tie_task, null)
        val dialog = AdvanceDialog(container, ResourceIds.StyleIds.dialog_full_screen)
        
        val fireworksView = dialogView.findViewById<RotateSelfView>(ResourceIds.ViewIds.iv_anim_fireworks)
        val fireworksImage = dialogView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_fireworks)
        val claimButton = dialogView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_claim)
        val closeButton = dialogView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_close)
        val rewardText = dialogView.findViewById<TextView>(ResourceIds.ViewIds.tv_amount)
        
        fireworksImage.setImage(ResourceIds.DrawableIds.img_fireworks)
        
        val requestParams = JSONObject()
        requestParams.put("taskType", 5)
        
        container.showDialog()
        val httpClient = HttpClient.getInstance(container)
        val apiResponse = httpClient.request(
            ApiEndpoints.BCFA_TASK_DO_TASK,
            requestParams
            ,JSONObject::class.java)
        
        container.cleanDialog()
        
        // On a null response no dialog is shown, since no button could close it.
        if (apiResponse == null) {
            return
        }
        apiResponse?.let { response ->
            LogUtil.d("doTask $response")
            // A missing data object or amount sets the amount to "0", which takes the dismissing
            // claim path.
            val dataObject = response.getJSONObject("data")
            val rewardAmount = dataObject?.getString("changeConsumAmount") ?: "0"
            LogUtil.d("BuTieDialog", "changeConsumAmount=$rewardAmount")
            
            val formattedAmount = MoneyUtil.moneyPrice(rewardAmount)
            rewardText?.text = formattedAmount + "元"
            
            // Example: "1.50" gives 1.5 > 0, so claim leaves the dialog open, while "0" makes
            // claim run the callback and then dismiss.
            val amountFloat = rewardAmount.toFloat()
            if (amountFloat > 0f) {
                claimButton.setOnClickListener { invokeCallback(callback, dialog, dialogView, rewardAmount, it) }
            } else {
                claimButton.setOnClickListener { invokeCallbackAndDismiss(callback, dialog, dialogView, rewardAmount, it) }
            }
            
            // Close passes the same arguments as claim, so the callback cannot tell the two
            // buttons apart from its arguments.
            closeButton.setOnClickListener { invokeCloseCallback(callback, dialog, dialogView, rewardAmount, it) }
        }
        
        fireworksView.loadBitmap()
        dialog.setContentView(dialogView)
        // With touch-outside and back cancelling turned off, the user closes the dialog through
        // its buttons rather than by touch or back.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Runs on every dismissal, whether from claim, close or the callback, and stops any
        // animation left on the claim button.
        dialog.setOnDismissListener {
            invokeDismissListener(claimButton, it)
        }
        
        // Errors while showing or animating are printed and swallowed, so show() returns normally.
        try {
            dialog.show()
            val window = dialog.window!!
            var layoutParams = window.attributes
            layoutParams.width = -1
            layoutParams.height = -1
            window.attributes = layoutParams
            
            if (claimButton.visibility == View.VISIBLE) {
                val firstAnim = Ref.ObjectRef<Animation>()
                firstAnim.element = AnimationUtils.loadAnimation(container, ResourceIds.AnimIds.scale_in)
                val secondAnim = Ref.ObjectRef<Animation>()
                secondAnim.element = AnimationUtils.loadAnimation(container, ResourceIds.AnimIds.scale_out)
                // Each listener is given the claim button and the other animation's ref, which it
                // can read when its own animation ends.
                firstAnim.element.setAnimationListener(ImageAnimationEndRestart(claimButton, secondAnim))
                secondAnim.element.setAnimationListener(ImageAnimationEndRestartAlt(claimButton, firstAnim))
                claimButton.startAnimation(firstAnim.element)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun invokeCallback(callback: ((Dialog, View, String) -> Unit)?, dialog: AdvanceDialog, view: View, amount: String, buttonView: View) {
        if (callback != null) {
            callback(dialog, view, amount)
        }
    }

    /**
     * The callback runs before the dismiss, so it still sees an open dialog; the dismiss then
     * fires the dismiss listener.
     */
    private fun invokeCallbackAndDismiss(callback: ((Dialog, View, String) -> Unit)?, dialog: AdvanceDialog, view: View, amount: String, buttonView: View) {
        if (callback != null) {
            callback(dialog, view, amount)
        }
        dialog.dismiss()
    }

    private fun invokeCloseCallback(callback: ((Dialog, View, String) -> Unit)?, dialog: AdvanceDialog, view: View, amount: String, buttonView: View) {
        if (callback != null) {
            callback(dialog, view, amount)
        }
        dialog.dismiss()
    }

    private fun invokeDismissListener(claimButton: CustomImageView, dialog: DialogInterface) {
        claimButton.clearAnimation()
    }
}
