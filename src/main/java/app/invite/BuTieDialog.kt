/*
 * Shows the subsidy task's dialogs and runs its claim flow from one singleton whose fields
 * remember which dialogs are open. loadTaskStatus asks the server about task type 5, and most
 * entry points call it inside a coroutine, taking a false result as the cue to show a dialog. The
 * countdown and fireworks dialogs refuse to open while either of them is up, while the stored
 * butieDialog is showing or while suppressed is set, and each clears its own field on dismiss.
 * redEnvelopeReceiveTask posts the claim and plays a tada animation on success; when it ends,
 * DialogAnimationEndListener opens the amount dialog and closes the caller's dialog.
 */
package app.invite

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.time.CustomCountDownTimer
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import kotlin.jvm.internal.Ref
import app.api.ApiEndpoints
import kotlinx.coroutines.launch
import qmyx.coroutines.ScopeProvider
import app.http.HttpClient
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.app.UrlConfig
import app.analytics.StatisticsUtil

@Suppress("UNUSED_PARAMETER")
object BuTieDialog {

    /**
     * Read by the guards of showCountdownDialog and showFireworksDialog, which refuse to open
     * while it is showing, and by showIfEligible and launchDialogCheck, which act only when it and
     * dialogView are both non-null.
     */
    var butieDialog: Dialog? = null

    /**
     * Paired with butieDialog: showIfEligible and launchDialogCheck go on only when both are
     * non-null.
     */
    var dialogView: View? = null
    /**
     * When true, showCountdownDialog and showFireworksDialog return without showing anything.
     */
    var suppressed: Boolean = false

    var pendingDialog: Dialog? = null
    /**
     * Gate for showIfEligible; while it is false that method only calls onDismiss.
     */
    var enabled: Boolean = false
    var animView: View? = null
    // set while the newcomer invite dialog (NewerInviteDialog) is on its way, so it opens once
    var switchOn: Boolean = false
    private var overlayShown: Boolean = false

    /**
     * Assigned only after the fireworks dialog has shown and been resized, and cleared by
     * onFireworksDismiss; both guarded show methods check it so dialogs do not stack.
     */
    var fireworksDialog: Dialog? = null
    /**
     * Holds the countdown dialog under the same rules as fireworksDialog; onTimerDismiss clears
     * it.
     */
    var animDialog: Dialog? = null
    private var taskLoaded: Boolean = false

    /**
     * Close handler of the countdown dialog; dismissing it fires onTimerDismiss, which cancels the
     * timer.
     */
    private fun dismissDialog(butieDialog: AdvanceDialog, it: View) {
        butieDialog.dismiss()
    }

    private fun onBuTieClick(
        activity: BaseActivity,
        isLogin: Boolean,
        butieDialog: AdvanceDialog,
        it: View
    ) {
        // The work runs only when BtnClickUtil.isFastClick returns true; otherwise the tap is
        // ignored and the dialog stays open.
        if (BtnClickUtil.isFastClick(activity, it)) {
            ARouter.getInstance().build("/qmyx/butie/anim/activity").navigation()
            // For a dialog opened with isLogin false, the task check reruns through showButieFlow
            // before this dialog closes.
            if (!isLogin) {
                showButieFlow(activity)
            }
            butieDialog.dismiss()
        }
    }

    // Counts down to DateUtils.getHmTime(24) and shows hours, minutes, seconds and fraction
    private fun startCountdown(
        timerRef: Ref.ObjectRef<CustomCountDownTimer?>,
        hTxt: TextView?,
        mTxt: TextView?,
        sTxt: TextView?,
        smTxt: TextView?
    ) {
        // The duration is the gap from now to DateUtils.getHmTime(24), with a tick every 100 ms;
        // the timer is kept in timerRef so the dismiss listener can cancel it.
        timerRef.element = CustomCountDownTimer(
            DateUtils.getHmTime(24) - System.currentTimeMillis(),
            100
        )
        timerRef.element?.setListener(object : CustomCountDownTimer.Listener {
            override fun onFinish() {
                hTxt?.setText("00")
                mTxt?.setText("00")
                sTxt?.setText("00")
                smTxt?.setText("00")
            }

            override fun onTick(millisUntilFinished: Long) {
                // Each tick recomputes the remaining time from the clock instead of using
                // millisUntilFinished, and shows all zeros once the target has passed.
                if (DateUtils.getHmTime(24) - System.currentTimeMillis() > 0) {
                    val time = DateUtils.getHMSmTime(
                        DateUtils.getHmTime(24) - System.currentTimeMillis()
                    )
                    // The result of getHMSmTime is read as at least four colon-separated parts:
                    // hours, minutes, seconds and fraction.
                    val blocks = time.split(":")
                    hTxt?.setText(blocks[0])
                    mTxt?.setText(blocks[1])
                    sTxt?.setText(blocks[2])
                    var ms2 = blocks[3]
                    // Pads a one-digit fraction, so "7" becomes "07" and the field keeps two
                    // digits.
                    if (ms2.length == 1) {
                        ms2 = "0$ms2"
                    }
                    smTxt?.setText(ms2)
                } else {
                    hTxt?.setText("00")
                    mTxt?.setText("00")
                    sTxt?.setText("00")
                    smTxt?.setText("00")
                }
            }
        })
        timerRef.element?.start()
    }

    private fun onTimerDismiss(
        timerRef: Ref.ObjectRef<CustomCountDownTimer?>,
        dialogInterface: DialogInterface
    ) {
        // Stops the timer so ticks no longer write into the closed dialog's views, and clears
        // animDialog so the guards allow a new dialog.
        timerRef.element?.cancel()
        animDialog = null
    }

    private fun onCloseClick(
        isLogin: Boolean,
        activity: BaseActivity,
        rootView: View,
        butieDialog: AdvanceDialog,
        it: View
    ) {
        // Without login the close button plays the out animation first; showButieFlow and the
        // dismiss run only in onAnimationEnd, so the view slides out before the dialog goes.
        if (!isLogin) {
            val outAnim = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.butie_dialog_out)
            outAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    showButieFlow(activity)
                    butieDialog.dismiss()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            rootView.startAnimation(outAnim)
        } else {
            butieDialog.dismiss()
        }
    }

    private fun onConfirmClick(
        onConfirm: (() -> Unit)?,
        butieDialog: AdvanceDialog,
        it: View
    ) {
        // The callback runs first, and the dialog then closes whether or not a callback was given.
        onConfirm?.invoke()
        butieDialog.dismiss()
    }

    private fun onCancelClick(
        butieDialog: AdvanceDialog,
        it: View
    ) {
        butieDialog.dismiss()
    }

    private fun onAmountClick(
        onUseClick: ((Dialog, View, String) -> Unit)?,
        butieDialog: AdvanceDialog,
        rootView: View,
        amount: String,
        it: View
    ) {
        // The elvis branch runs only when onUseClick is null, because invoke returns Unit; with a
        // callback the dialog stays open, and the callback, which receives the dialog, has to
        // close it.
        onUseClick?.invoke(butieDialog, rootView, amount) ?: butieDialog.dismiss()
    }

    private fun onAmountConfirm(
        onDismiss: (() -> Unit)?,
        onUseClick: ((Dialog, View, String) -> Unit)?,
        butieDialog: AdvanceDialog,
        rootView: View,
        amount: String,
        it: View
    ) {
        // The confirm button runs onDismiss first, then makes the same use-or-dismiss choice as
        // the close button.
        onDismiss?.invoke()
        onUseClick?.invoke(butieDialog, rootView, amount) ?: butieDialog.dismiss()
    }

    fun dismissAnimDialog() {
        // Any Throwable from dismiss is printed and swallowed, so a failure here never reaches the
        // caller.
        try {
            animDialog?.dismiss()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    fun showIfEligible(activity: BaseActivity, onUseClick: ((Dialog, View, String) -> Unit)? = null, onDismiss: (() -> Unit)? = null) {
        val dialog = butieDialog
        val view = dialogView
        // Falls back to onDismiss at once if the switch is off, no stored dialog is showing,
        // dialogView is missing or the user is logged out; the server check happens only later, in
        // openBuTieDialog.
        if (!enabled || dialog == null || !dialog.isShowing || view == null || !UserInfoCache.isLogin(activity)) {
            onDismiss?.invoke()
            return
        }
        openBuTieDialog(activity, dialog, view, showImmediately = true, lifecycleObserver = null, onUseClick = onUseClick, onDismiss = onDismiss)
    }

    suspend fun loadTaskStatus(activity: BaseActivity): Boolean {
        // The result is true when the type-5 task counts as done and false when it should be
        // offered; logged-out users get false without any request.
        if (!UserInfoCache.isLogin(activity)) {
            return false
        }
        val params = JSONObject()
        val array = JSONArray()
        array.add(5)
        params.put("taskTypeList", array)
        val response = HttpClient.instance(activity).postJson(
            ApiEndpoints.MEMBER_TASK_LIST,
            params,
            JSONObject::class.java
        )
        val data = response
        // Starts as true, so a null response, a missing data array or the absence of a type-5 item
        // all count as done and keep the dialog hidden.
        var status = true
        if (data != null) {
            LogUtil.d("loadTaskStatus $response")
            try {
                val collection = data.getJSONArray("data")
                if (collection != null) {
                    for (i in 0 until collection.size) {
                        val item = collection.getJSONObject(i)
                        val type = item.getIntValue("taskType")
                        val taskStatus = item.getIntValue("status")
                        // If several type-5 items come back, the last one decides; status 1 means
                        // done, and status 0, for example, gives false.
                        if (type == 5) {
                            status = taskStatus == 1
                        }
                    }
                }
            } catch (ex: Exception) {
                // A parse error keeps whatever status was set before it.
                ex.printStackTrace()
            }
        }
        return status
    }

    fun checkTaskStatus(activity: BaseActivity, withDelay: Boolean) {
        ScopeProvider.scope().launch {
            // withDelay is passed on as the isLogin flag of showButieDialog; the dialog opens when
            // the task is not done or the user is logged out.
            if (!loadTaskStatus(activity)) {
                showButieDialog(activity, withDelay)
            }
        }
    }

    // The result is read right after launching, before the coroutine may have updated it
    @Synchronized
    fun openBuTieDialog(
        activity: BaseActivity,
        butieDialog: Dialog,
        rootView: View,
        showImmediately: Boolean,
        lifecycleObserver: ((Boolean) -> Unit)? = null,
        onUseClick: ((Dialog, View, String) -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ): Boolean {
        var open = true
        ScopeProvider.scope().launch {
            // Inside the coroutine, lifecycleObserver gets the real answer, and onDismiss runs
            // when the task is already done.
            open = !loadTaskStatus(activity)
            lifecycleObserver?.invoke(open)
            if (!open) {
                onDismiss?.invoke()
            }
        }
        LogUtil.d("BuTieDialog", "return open=$open")
        return open
    }

    @Synchronized
    fun showCountdownDialog(activity: android.content.Context, onDismiss: (() -> Unit)? = null) {
        // Each guard returns silently: an open fireworks or countdown dialog, the suppressed flag
        // or a showing stored butieDialog keeps a second dialog from stacking.
        if (fireworksDialog?.isShowing == true) {
            return
        }
        if (animDialog?.isShowing == true) {
            return
        }
        if (suppressed) {
            return
        }
        // Reads the object's butieDialog field, because the local of the same name is declared
        // only below.
        if (butieDialog?.isShowing == true) {
            return
        }
        val timerRef = Ref.ObjectRef<CustomCountDownTimer?>()
        val contentView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_butie_countdown, null)
        val butieDialog = AdvanceDialog(activity, ResourceIds.StyleIds.dialog_style)
        val rootArea = contentView.findViewById<RotateSelfView>(ResourceIds.ViewIds.iv_anim_fireworks)
        val message = contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        val hTxt = contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_hour)
        val mTxt = contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_minute)
        val sTxt = contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_second)
        val smTxt = contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_millis)
        rootArea.loadBitmap()
        message.setImage(ResourceIds.DrawableIds.bg_butie_countdown)
        // The action button only runs onDismiss through onFireworksClick and leaves the dialog
        // open; only the close button or the back key dismisses it.
        contentView.findViewById<View>(ResourceIds.ViewIds.btn_action)
            .setOnClickListener { view -> onFireworksClick(onDismiss, view) }
        contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_close)
            .setOnClickListener { view -> dismissDialog(butieDialog, view) }
        butieDialog.setCancelable(true)
        // The back key closes it; taps outside do not.
        butieDialog.setCanceledOnTouchOutside(false)
        butieDialog.setContentView(contentView)
        // Set before show so every way of dismissing the dialog cancels the timer.
        butieDialog.setOnDismissListener { dlg -> onTimerDismiss(timerRef, dlg) }
        try {
            butieDialog.show()
            val win = butieDialog.window
            val params = win!!.attributes
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            params.width = -1
            params.height = -1
            win.attributes = params
            // animDialog and the timer are set only after show and the resize succeed; an
            // exception above leaves both untouched.
            animDialog = butieDialog
            startCountdown(timerRef, hTxt, mTxt, sTxt, smTxt)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Opens the subsidy dialog without guards and stores it in no field, so the guards elsewhere
     * do not see it. isLogin decides how the close button behaves: false plays the out animation
     * and reruns showButieFlow, true just dismisses.
     */
    fun showButieDialog(activity: BaseActivity, isLogin: Boolean) {
        val contentView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_butie, null)
        val butieDialog = AdvanceDialog(activity, ResourceIds.StyleIds.dialog_style)
        val amountTxt = contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_amount)
        val fireworks = contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_anim_fireworks)
        val background = contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        val clickHint = contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_anim_click)
        // The fireworks GIF is limited to the screen width.
        fireworks.setImageMaxWidth(
            "https://img.cdn.example/app/static/android/ic_anim_fireworks.gif",
            ScreenUtil.getScreenWidth(activity)
        )
        background?.setUseDefaultPlaceholder(false)
        background.setImage("https://img.cdn.example/app/static/android/bg_butie_dialog_bu.webp")
        clickHint.setImage("https://img.cdn.example/app/static/android/ic_anim_click.gif")
        contentView.findViewById<View>(ResourceIds.ViewIds.btn_action)
            .setOnClickListener { view -> onBuTieClick(activity, isLogin, butieDialog, view) }
        contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_close)
            .setOnClickListener { view -> onCloseClick(isLogin, activity, contentView, butieDialog, view) }
        butieDialog.setContentView(contentView)
        try {
            butieDialog.show()
            val win = butieDialog.window
            val params = win!!.attributes
            params.width = -1
            params.height = -1
            win.attributes = params
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    fun showButieFlow(activity: BaseActivity, isDetained: Boolean = true, forceShow: Boolean = false, lifecycleObserver: ((Boolean) -> Unit)? = null, onUseClick: ((Dialog, View, String) -> Unit)? = null) {
        // Unlike launchButieDialog, forceShow ignores the task result, and a finished task reports
        // false to lifecycleObserver.
        ScopeProvider.scope().launch {
            if (!loadTaskStatus(activity) || forceShow) {
                launchDialogCheck(activity, lifecycleObserver, onUseClick)
            } else {
                lifecycleObserver?.invoke(false)
            }
        }
    }

    @Synchronized
    fun showFireworksDialog(activity: android.content.Context, onConfirm: (() -> Unit)? = null) {
        // The same four guards as in showCountdownDialog, checked in the same order.
        if (fireworksDialog?.isShowing == true) {
            return
        }
        if (animDialog?.isShowing == true) {
            return
        }
        if (suppressed) {
            return
        }
        if (butieDialog?.isShowing == true) {
            return
        }
        val contentView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_butie_fireworks, null)
        val butieDialog = AdvanceDialog(activity, ResourceIds.StyleIds.dialog_style)
        val rootArea = contentView.findViewById<RotateSelfView>(ResourceIds.ViewIds.iv_anim_fireworks)
        val message = contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        rootArea.loadBitmap()
        message.setImage(ResourceIds.DrawableIds.bg_butie_fireworks)
        contentView.findViewById<View>(ResourceIds.ViewIds.btn_action)
            .setOnClickListener { view -> onConfirmClick(onConfirm, butieDialog, view) }
        contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_close)
            .setOnClickListener { view -> onCancelClick(butieDialog, view) }
        butieDialog.setCancelable(true)
        butieDialog.setCanceledOnTouchOutside(false)
        butieDialog.setContentView(contentView)
        // onFireworksDismiss clears fireworksDialog so the guards let later dialogs open.
        butieDialog.setOnDismissListener { dlg -> onFireworksDismiss(dlg) }
        try {
            butieDialog.show()
            val win = butieDialog.window
            val params = win!!.attributes
            params.width = -1
            params.height = -1
            win.attributes = params
            // Recorded only once the dialog is up and sized.
            fireworksDialog = butieDialog
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun onFireworksClick(onConfirm: (() -> Unit)?, it: View) {
        // Unlike onConfirmClick, it does not dismiss, so the countdown dialog stays open after the
        // action tap.
        onConfirm?.invoke()
    }

    private fun onFireworksDismiss(dialogInterface: DialogInterface) {
        fireworksDialog = null
    }

    /**
     * Builds a full-screen amount dialog that neither the back key nor an outside tap can close;
     * only the two buttons end it, through onUseClick or a direct dismiss.
     */
    fun showAmountDialog(activity: android.content.Context, amount: String, isWithdraw: Boolean = false, hasUseButton: Boolean, onDismiss: (() -> Unit)? = null, onShowListener: ((Boolean) -> Unit)? = null, onUseClick: ((Dialog, View, String) -> Unit)? = null) {
        val contentView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_butie_amount, null)
        val butieDialog = AdvanceDialog(activity, ResourceIds.StyleIds.dialog_style)
        val rootArea = contentView.findViewById<RotateSelfView>(ResourceIds.ViewIds.iv_anim_fireworks)
        val message = contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_amount).text = amount
        rootArea.loadBitmap()
        message.setImage(ResourceIds.DrawableIds.bg_butie_amount)
        contentView.findViewById<View>(ResourceIds.ViewIds.btn_action)
            .setOnClickListener { view -> onAmountConfirm(onDismiss, onUseClick, butieDialog, contentView, amount, view) }
        contentView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_close)
            .setOnClickListener { view -> onAmountClick(onUseClick, butieDialog, contentView, amount, view) }
        butieDialog.setCancelable(false)
        butieDialog.setCanceledOnTouchOutside(false)
        butieDialog.setContentView(contentView)
        // onShowListener receives true on every dismissal, so callers learn when the amount dialog
        // is gone.
        butieDialog.setOnDismissListener { dlg -> onAmountDismiss(onShowListener, dlg) }
        try {
            butieDialog.show()
            LogUtil.d("BuTieDialog", "showUse")
            val win = butieDialog.window
            val params = win!!.attributes
            params.width = -1
            params.height = -1
            win.attributes = params
            // Only withdraw flows play the in animation on the content after showing.
            if (isWithdraw) {
                val inAnim = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.butie_dialog_in)
                contentView.startAnimation(inAnim)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun onAmountDismiss(onShowListener: ((Boolean) -> Unit)?, dialogInterface: DialogInterface) {
        onShowListener?.invoke(true)
    }

    fun launchButieDialog(activity: BaseActivity, isInviter: Boolean = true, lifecycleObserver: ((Boolean) -> Unit)? = null, onUseClick: ((Dialog, View, String) -> Unit)? = null) {
        ScopeProvider.scope().launch {
            // Unlike showButieFlow, a finished task triggers no callback, so lifecycleObserver is
            // not called for it.
            if (!loadTaskStatus(activity)) {
                // Opens only while the task is unfinished or the user is logged out.
                launchDialogCheck(activity, lifecycleObserver, onUseClick)
            }
        }
    }

    /**
     * Opens the newcomer task's subsidy dialog (TaskDialogLambda) once the newcomer invite dialog
     * has rolled away; claimCallback gets the claim and close taps.
     */
    fun showCompat(instance: BuTieDialog, activity: BaseActivity, enabledCallback: ((Boolean) -> Unit)?, claimCallback: ((Dialog, View, String) -> Unit)?) {
        ScopeProvider.scope().launch {
            TaskDialogLambda(activity, claimCallback).show()
        }
    }

    private fun launchDialogCheck(activity: BaseActivity, onShowListener: ((Boolean) -> Unit)?, onUseClick: ((Dialog, View, String) -> Unit)?) {
        ScopeProvider.scope().launch {
            // Both fields are read when the coroutine runs, not when it is launched.
            val dialog = butieDialog
            val view = dialogView
            // If either stored reference is null nothing happens and no callback runs. The
            // observer and onUseClick are passed on.
            if (dialog != null && view != null) {
                // The return value of openBuTieDialog is dropped here, so only the observer learns
                // the result.
                openBuTieDialog(activity, dialog, view, true, lifecycleObserver = onShowListener, onUseClick = onUseClick)
            }
        }
    }

    val isAnimDialogShowing: Boolean
        get() = animDialog?.isShowing == true

    //查询领取状态并展示对应弹窗
    suspend fun redEnvelopeLoginCheck(baseActivity: BaseActivity,isShowImg:Boolean){
        // With isShowImg the dialog appears only for an unfinished task and always with isLogin
        // false. Without it the dialog always appears, and isLogin carries the task status: a done
        // task gives true, so the close button just dismisses.
        var hasWithdrawal= loadTaskStatus(baseActivity)
        if(isShowImg){
            if(!hasWithdrawal){
                showButieDialog(baseActivity,false)
            }

        }else{
            showButieDialog(baseActivity,hasWithdrawal)
        }

    }
    // 是否正在领取（防止重复点击）
    var sIsOverlayShown = false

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
        // Re-entry guard: a second call while a claim is in progress returns at once, and each
        // early return after this clears the flag.
        if (sIsOverlayShown) return
        sIsOverlayShown = true
        // Logged-out users are sent to login, and the flag is cleared so the next tap can try
        // again.
        if (!UserInfoCache.isLogin(baseActivity)) {
            BaseJumpUtil.startLogin(baseActivity)
            sIsOverlayShown = false
            return
        }
        StatisticsUtil.reportUmengEvent(baseActivity, "qmyx_plus_RedEnevelope_Receive")
        val json = JSONObject()
        json.put("taskType", 5)
        // showDialog and cleanDialog wrap the request, so the loading indicator is up only while
        // it runs.
        baseActivity.showDialog()

        val resp = HttpClient.Instance.from(baseActivity)
            .request<JSONObject>(ApiEndpoints.BCFA_TASK_DO_TASK, json, JSONObject::class.java)
        baseActivity.cleanDialog()
        resp?.let {
            LogUtil.d("doTask "+resp)
            // A missing data object or field becomes "0", which takes the failure branch.
            val amount = resp.getJSONObject("data")?.getString("changeConsumAmount") ?: "0"
            LogUtil.d("BuTieDialog","changeConsumAmount=$amount")
            // For example, "1.50" parses to 1.5 and takes the success branch, while "0" or a
            // negative amount closes the dialog.
            if (amount.toFloat() > 0) {// 成功
                // Tells the caller through the shared Ref that the envelope opened.
                open.element=true
                LogUtil.d("BuTieDialog","open=${open.element}")
                // The amount is handed to the animation listener, which opens the amount dialog
                // with it once the tada ends.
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
                // Failure path: refreshes the sign record, opens the shop page unless fromShop is
                // set, closes the dialog and tells onChildChange it is closed.
                loadSignRecord?.invoke()
                if (!fromShop) {
                    ARouter.getInstance()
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
        // The flag is already cleared at this point even if the tada animation is still running; a
        // null response skips both branches and only refreshes the sign record.
        if(resp==null){
            loadSignRecord?.invoke()
        }
    }

    /**
     * Animation listener that, once the tada ends, replaces the caller's dialog with the amount
     * dialog.
     */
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
            // The arguments map as follows: isWithdraw is true, for the slide-in; hasUseButton is
            // fromShop; onDismiss reports the success event and opens the shop page unless
            // fromShop is set; onShowListener forwards to onChildChange, which gets true on
            // dismiss; onUseClick is bitmapCallback.
            showAmountDialog(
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
                        ARouter.getInstance()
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
            // The caller's dialog closes only after the amount dialog has been opened.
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

        override fun onAnimationEnd(animation: Animation?) {
            // anim.element is read at the moment the animation ends, so the view loops, and the
            // Ref lets the caller swap in another animation for the next run.
            view.startAnimation(anim.element)
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }

    class ImageAnimationEndRestartAlt(
        private val view: CustomImageView,
        private val anim: Ref.ObjectRef<Animation>
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            // Same body as ImageAnimationEndRestart: each time the animation ends, anim.element is
            // replayed on view.
            view.startAnimation(anim.element)
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }
}
