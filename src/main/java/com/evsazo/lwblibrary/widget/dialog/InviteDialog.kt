/*
 * Builds and shows the invite campaign's dialogs from one singleton: rules and tips, task progress
 * and task done, withdrawal results, order and share success, and a back-navigation warning, plus
 * reading an invite code from the clipboard and a repeating check timer. Each show method inflates
 * a layout and wraps it in an AdvanceDialog. It wires the buttons and calls show(), and only then
 * resizes the window, inside a try that prints and swallows any Throwable. dialogMap ties the
 * progress, done and withdrawal dialogs together through the activity's hashCode. SharedPreUtil
 * keys stop repeats: one progress dialog per count/amount pair, and one share dialog per calendar
 * day.
 */
package com.evsazo.lwblibrary.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.app.AppConstants
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import app.analytics.StatisticsUtil
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.invisible
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.network.ShareUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 邀请弹窗
 */
object InviteDialog {
    /**
     * Assigned only inside showWithdrawal, and closed by dismissDialog; dialogs from the other
     * show methods are never stored here.
     */
    var currentDialog: Dialog? = null
    /**
     * Keyed by the hashCode of the Activity or Context, so each key holds one dialog at most.
     * showTaskProgress adds entries. showTaskDone dismisses them and showWithdrawal takes them
     * out.
     */
    private var dialogMap = mutableMapOf<Int, Dialog>()
    /**
     * Points at the views of the most recently inflated progress dialog.
     */
    private var countView: TextView? = null
    private var moneyView: TextView? = null
    var invitePending = false
    /**
     * Holds the timer from the latest startJudgeTaskingDialog call; that call cancels the previous
     * timer before replacing it.
     */
    var judgeTimer: Timer? = null
    var dialogLimit = 10

    /**
     * 显示规则弹窗
     */
    fun showRules(
        context: Context,
        regular: String,
        regularUrl: Any?=null){
        // Blank rule text shows nothing, even when an image is supplied.
        if (regular.isEmpty()) return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_rules, null)
        val dialog: Dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val tvContent: TextView = view.findViewById(R.id.regular)
        tvContent.text = regular
        val civContent: CustomImageView = view.findViewById(R.id.iv_rules)
        // The image is made visible only when regularUrl is given. Its width is capped at the
        // screen width minus dp_80. For example, a 1080px screen with dp_80 at 240px gives an
        // 840px limit.
        regularUrl?.let {
            val defaultContentWidth = context.resources.getDimensionPixelSize(R.dimen.dp_80)
            val contentWidth = ScreenUtil.getScreenWidth(context) - defaultContentWidth
            civContent.visible()
            civContent.setImageMaxWidth(it,contentWidth)
        }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        try {
            // show() must come before the window attributes are changed. The width is the screen
            // minus dp_60, so the image cap above sits dp_20 inside the dialog width.
            dialog.show()
            // If window is null, the throw is caught below and the already-shown dialog keeps its
            // default size.
            val window: Window = dialog.window!!
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.dp_60)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 显示新人提示弹窗
     */
    fun showNewerTestTip(
        context: Context,
        regular: String,
        regularUrl: Any?=null){
        if (regular.isEmpty()) return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_newer_test_tip, null)
        val dialog: Dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val tvContent: TextView = view.findViewById(R.id.regular)
        tvContent.text = regular
        val civContent: CustomImageView = view.findViewById(R.id.iv_rules)
        // Here the image cap uses dp_60, while the window below takes the full screen width and
        // height.
        regularUrl?.let {
            val defaultContentWidth = context.resources.getDimensionPixelSize(R.dimen.dp_60)
            val contentWidth = ScreenUtil.getScreenWidth(context) - defaultContentWidth
            civContent.visible()
            civContent.setImageMaxWidth(it,contentWidth)
        }
        view.findViewById<View>(R.id.icon_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        try {
            dialog.show()
            val window: Window = dialog.window!!
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ScreenUtil.getScreenWidth(context)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 显示任务进行中弹窗
     */
    fun showTaskProgress(
        activity: Activity,
        inviteCount: String,
        inviteMoney: String,
        listener: (() -> Unit)?=null){
        // Only the exact string "0" is skipped; an empty string or "00" would still go on.
        if ("0" == inviteCount) return
        val money = MoneyUtil.moneyPrice(inviteMoney)
        val key = activity.hashCode()
        // The last shown "count_money" pair is persisted. For example, count "3" with formatted
        // money "12.50" gives "3_12.50". A later call with the same pair returns at once, even in
        // a new session.
        val localMoney: String = SharedPreUtil.getInstance(activity).getSharedPreference("key_invite_money_change","") as String
        val localValue = "${inviteCount}_${money}"
        if (localMoney == localValue) return
        // If this activity already has its progress dialog on screen, only the two texts are
        // updated and the new pair saved; no second dialog is built.
        var dialog: Dialog? = dialogMap[key]
        if (dialog?.isShowing == true) {
            dialog.findViewById<TextView>(R.id.tv_count)?.text = "${inviteCount}位好友下单，为您贡献"
            dialog.findViewById<TextView>(R.id.tv_money)?.text = money
            SharedPreUtil.getInstance(activity).put("key_invite_money_change",localValue)
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_invite_task_ing, null)
        dialog = AdvanceDialog(activity, R.style.MyDialogStyle)
        dialog.setOwnerActivity(activity)
        // Entries whose owner activity is destroyed are purged before inserting, so the map does
        // not keep dialogs of dead activities.
        dialogMap.values.removeAll { it.ownerActivity?.isDestroyed == true }
        dialogMap[key] = dialog
        // The identity check means a dismissal only removes its own entry, not a newer dialog
        // stored later under the same key.
        dialog.setOnDismissListener { if (dialogMap[key] === it) dialogMap.remove(key) }
        val ivFirework: RotateSelfView = view.findViewById(R.id.iv_anim_fireworks)
        val civBg: CustomImageView = view.findViewById(R.id.iv_bg)
        countView = view.findViewById(R.id.tv_count)
        moneyView = view.findViewById(R.id.tv_money)
        ivFirework.loadBitmap()
        val regularUrl = "https://img.mall.example/app/static/android/ic_invite_money_got.webp"
        civBg.setImage(regularUrl)
        countView?.text = "${inviteCount}位好友下单，为您贡献"
        moneyView?.text = money
        // Dismissing first also clears the map entry through the listener above, before the
        // caller's listener runs.
        view.findViewById<View>(R.id.v_btn).setOnClickListener {
            dialog?.dismiss()
            listener?.invoke()
        }
        dialog?.setContentView(view)
        try {
            dialog?.show()
            val window: Window? = dialog?.window
            val params: WindowManager.LayoutParams? = window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = params
            // The pair is saved only after show() and the window setup succeed. If they fail, the
            // same values are tried again on the next call.
            val saveMoneyValue = "${inviteCount}_${money}"
            SharedPreUtil.getInstance(activity).put("key_invite_money_change",saveMoneyValue)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 显示任务完成弹窗
     */
    fun showTaskDone(activity: Activity){
        // This closes this activity's progress dialog; its dismiss listener removes the map entry.
        // Failures are swallowed so the done dialog still shows.
        try {
            val key = activity.hashCode()
            val oldDialog = dialogMap[key]
            oldDialog?.dismiss()
        }catch (e:Throwable){e.printStackTrace()}
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_invite_task_done, null)
        // This dialog is stored neither in dialogMap nor in currentDialog, so the receive button
        // is the only path here that closes it.
        val dialog = AdvanceDialog(activity, R.style.MyDialogStyle)
        val ivFirework: RotateSelfView = view.findViewById(R.id.iv_anim_fireworks)
        val civBg = view.findViewById<CustomImageView>(R.id.iv_bg)
        ivFirework.loadBitmap()
        civBg?.setUseDefaultPlaceholder(false)
        val regularUrl = "https://img.mall.example/app/static/android/ic_invite_task_done.webp"
        civBg.setImage(regularUrl)
        // auditWithdrawal dismisses this dialog inside a main-scope coroutine.
        view.findViewById<View>(R.id.btn_receive).setOnClickListener {
            auditWithdrawal(activity,dialog)
        }
        dialog.setContentView(view)
        try {
            dialog.show()
            val window: Window = dialog.window!!
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 显示提现成功/失败弹窗
     */
    fun showWithdrawal(
        context: Context,
        withClose: Boolean,
        taskDone: Boolean,
        isSuccess:Boolean?=null,
        dismissListener: DialogInterface.OnDismissListener?,
        listener: ((Boolean) -> Unit)?=null){
        // All the work runs in a new main-scope coroutine, so this method returns before the
        // dialog exists and before currentDialog is reassigned.
        MainScope().launch {
            val key = context.hashCode()
            // Any progress dialog under the same hashCode is taken out of the map. Its listener is
            // cleared before dismiss, so only the removal here touches the map.
            currentDialog = dialogMap.remove(key)
            currentDialog?.setOnDismissListener(null) //清理原有的监听器
            currentDialog?.dismiss()
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_withdraw_result, null)
            currentDialog = AdvanceDialog(context, R.style.MyDialogStyle)

            val ivBg: CustomImageView = view.findViewById(R.id.iv_bg)
            ivBg.setUseDefaultPlaceholder(false)
            // When isSuccess is null, no image is set; because the default placeholder is turned
            // off, the background stays empty.
            isSuccess?.let {
                val regularUrl = if (it) {
                    "https://img.mall.example/app/static/beta/ic_invite_withdraw_success.png"
                } else "https://img.mall.example/app/static/beta/ic_invite_withdraw_failed.png"
                ivBg.setImage(regularUrl)
            }

            // Both branches dismiss first. The listener then receives the taskDone flag: true when
            // the task is done, false otherwise.
            if (taskDone) {
                view.findViewById<View>(R.id.v_btn).setOnClickListener {
                    currentDialog!!.dismiss()
                    listener?.invoke(true)
                }
            } else {
                view.findViewById<View>(R.id.v_btn).setOnClickListener {
                    currentDialog!!.dismiss()
                    listener?.invoke(false)
                }
            }

            view.findViewById<View>(R.id.iv_close).setOnClickListener {
                currentDialog!!.dismiss()
            }

            // withClose shows the close button, but hides it with invisible (keeping its space)
            // when the base URL matches the listed hosts. Without withClose it is gone and takes
            // no space.
            if (withClose) {
                view.findViewById<View>(R.id.iv_close).visible()
                // 指定环境下隐藏关闭按钮
                if (ApiEndpoints.getBaseUse().startsWith("https://api.shop.example")
                    || ApiEndpoints.getBaseUse().contains("shop.example")
                    || ApiEndpoints.getBaseUse().startsWith("https://beta-api.shop.example")){
                    view.findViewById<View>(R.id.iv_close).invisible()
                }
            } else {
                view.findViewById<View>(R.id.iv_close).gone()
            }
            currentDialog!!.setContentView(view)
            // Set after the content; a null listener, as passed by showWithdrawalSimple, leaves no
            // dismiss callback.
            currentDialog!!.setOnDismissListener(dismissListener)
            try {
                currentDialog!!.show()
                val window: Window = currentDialog!!.window!!
                val params: WindowManager.LayoutParams = window.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = params
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示提现成功/失败弹窗
     */
    fun showWithdrawalSimple(
        context: Context,
        withClose: Boolean,
        taskDone: Boolean,
        isSuccess:Boolean?=null,
        listener: ((Boolean) -> Unit)? = null
    ) {
        // Same dialog with no dismiss listener.
        showWithdrawal(context,withClose, taskDone, isSuccess, null, listener)
    }

    /**
     * 显示下单成功弹窗
     */
    fun showOrderSuccess(context: Context){
        // The activation event is reported before anything is inflated, so it counts even when
        // showing fails.
        StatisticsUtil.reportActivation(4,57)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_order_success, null)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val civBg: CustomImageView = view.findViewById(R.id.iv_bg)
        val tvTimer: TextView = view.findViewById(R.id.tv_countdown)
        civBg.setUseDefaultPlaceholder(false)
        val url = "https://img.mall.example/app/static/android/ic_invite_order_success.webp"
        civBg.setImage(url)

        view.findViewById<View>(R.id.btn_action).setOnClickListener {
            dialog.dismiss()
            ARouter.getInstance().build("/qmyx/friendInvitation/activity").navigation()
        }

        view.findViewById<View>(R.id.iv_dismiss).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        // The task runs at once and then every second on the timer thread. It posts to tvTimer so
        // the HH:mm:ss text of the current device time is set on the UI thread.
        val timer = Timer()
        // Dismissal is what stops the timer thread during normal use.
        dialog.setOnDismissListener {
            timer.cancel()
        }
        try {
            dialog.show()
            // 每秒刷新时间显示
            timer.schedule(object : TimerTask() {
                override fun run() {
                    tvTimer.post {
                        tvTimer.text = SimpleDateFormat("HH:mm:ss").format(Date())
                    }
                }
            },0,1000L)
            val window: Window = dialog.window!!
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        } catch (e: Throwable) {
            // If show() failed, no dismiss will ever fire, so the timer is cancelled here. If the
            // dialog is already up, the dismiss listener cancels it later.
            if (!dialog.isShowing) timer.cancel()
            e.printStackTrace()
        }
    }

    /**
     * 显示分享成功弹窗
     * 限制每天一次
     */
    fun showShareSuccess(
        context: Context,
        listener: (() -> Unit)? = null
    ) {
        // The yyyyMMdd string equals the stored value only within the same local calendar day,
        // which limits this dialog to once per day.
        val day = SimpleDateFormat("yyyyMMdd").format(Date())
        val lastDay: String = SharedPreUtil.getInstance(context).getSharedPreference("key_invite_share_day","") as String
        if (day == lastDay) return
        // Reported after the daily check passes but before show(), so a failed show still counts.
        StatisticsUtil.reportActivation(4,58)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_share_success, null)
        val ivBg: CustomImageView = view.findViewById(R.id.iv_bg)
        val ivBtn: CustomImageView = view.findViewById(R.id.v_btn)
        ivBg.setImage(R.drawable.ic_invite_share_success)
        ivBtn.setImage(R.drawable.ic_invite_share_success_btn)
        ivBtn.setOnClickListener{
            dialog.dismiss()
            listener?.invoke()
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener {dialog.dismiss()}
        dialog.setContentView(view)
        // Clearing the animation on dismiss breaks the endless scale loop started below.
        dialog.setOnDismissListener { ivBtn.clearAnimation() }
        try {
            dialog.show()
            val window: Window = dialog.window!!
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            // 记录当前日期
            SharedPreUtil.getInstance(context).put("key_invite_share_day",day)
            //按钮缩放动画效果
            val nextAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_out)
            val preAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_btn_scale_in)
            nextAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    ivBtn.startAnimation(preAnimation)
                }
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            preAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    ivBtn.startAnimation(nextAnimation)
                }
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            ivBtn.startAnimation(nextAnimation)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 显示返回提示弹窗
     */
    fun showBackTip(context: Context,listener: ((Boolean) -> Unit)? = null) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_back_tip, null)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val civBg : CustomImageView = view.findViewById(R.id.iv_bg)
        civBg.setUseDefaultPlaceholder(false)
        civBg.setImage(AppConstants.ServerUrls.StaticUrls.buildStaticUrl("bg_dialog_invite_back_tip.webp"))
        // fromHtml turns the font tag into a colored span inside the loss text.
        view.findViewById<TextView>(R.id.tv_loss_tip).text = Html.fromHtml("您将损失<font color='#DD1A21'>80元</font>现金")
        // Cancel reports false and confirm reports true; both dismiss first.
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
            listener?.invoke(false)
        }
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            dialog.dismiss()
            listener?.invoke(true)
        }
        dialog.setContentView(view)
        try {
            dialog.show()
            val window: Window = dialog.window!!
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a title and body with only a close icon; closing always reports false to the listener.
     */
    fun showCommonTip(
        context: Context,  // 弹窗上下文对象
        titleTxt : String,  // 标题文本
        contentTxt : String,  // 内容文本
        listener: ((Boolean) -> Unit)? = null) {  // 关闭时回调
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_common_tip, null)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val title = view.findViewById<TextView>(R.id.title)
        val content = view.findViewById<TextView>(R.id.content)
        title?.text = titleTxt
        content?.text = contentTxt
        view.findViewById<View>(R.id.icon_close).setOnClickListener {
            dialog.dismiss()
            listener?.invoke(false)
        }
        dialog.setContentView(view)
        try {
            dialog.show()
            val window: Window = dialog.window!!
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 显示新人弹窗
     */
    @Synchronized
    fun showNewerTip(context: Activity,listener: (() -> Unit)?=null){
        // Only runs the listener in a new main-scope coroutine; @Synchronized covers the launch
        // and not the listener itself.
        MainScope().launch {
            listener?.invoke()
        }
    }

    fun bindingPassword(context: Context){
        MainScope().launch {
        }
    }

    fun judgeInvite(activity: Activity, around:Boolean=false){
        MainScope().launch {
        }
    }

    /**
     * 延迟读取粘贴板内容
     */
    @Synchronized
    fun readClipboardDelayed(activity: Activity, listener: ((Boolean) -> Unit)?=null){
        // Runs on the UI thread 200 ms after posting, once the decor view can take the message.
        activity.window.decorView.postDelayed({
            val gettext = TCTextUtil.getClipboardText(activity)
            LogUtil.d("readClipboardCode", "ClipboardText=$gettext")
            // Only text holding the marker string is handled. The clipboard is then cleared
            // whether or not a code is found.
            if (gettext?.contains("\uD83D\uDC49全民严选 App\uD83D\uDC48")==true){
                var code = ""
                TCTextUtil.setClipboardText(activity,"")
                try {
                    if (gettext.contains("\uD83D\uDCB0")) {
                        // The code is the trimmed segment after the first delimiter. For example,
                        // "x¥AB12¥ y" splits into "x", "AB12" and " y", giving "AB12". If nothing
                        // follows the delimiter, the trailing empty part is dropped, index 1
                        // throws, the catch swallows it, and code stays empty.
                        val split: List<String> = gettext.split("\uD83D\uDCB0".toRegex()).dropLastWhile { it.isEmpty() }
                        code = split.toTypedArray()[1].trim()
                        LogUtil.d("readClipboardCode", "a code=$code")
                    } else if (gettext.contains("¥")) {
                        val split: List<String> = gettext.split("¥".toRegex()).dropLastWhile { it.isEmpty() }
                        code = split.toTypedArray()[1].trim()
                        LogUtil.d("readClipboardCode", "b code=$code")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On success, the code is saved, the dialog counter is raised by one (starting
                // from 0) and today is stored, and true is reported. Every other path falls
                // through to false.
                if (code.isNotEmpty()) {
                    //保存邀请码
                    SharedPreUtil.getInstance(activity).put("key_invite_code",code)
                    SharedPreUtil.getInstance(activity).put("key_invite_dialog_count",
                        SharedPreUtil.getInstance(activity).getSharedPreference("key_invite_dialog_count",0) as Int + 1)
                    SharedPreUtil.getInstance(activity).put("key_invite_dialog_day",
                        SimpleDateFormat("yyyyMMdd").format(Date()))
                    listener?.invoke(true)
                    return@postDelayed
                }
            }
            listener?.invoke(false)
        }, 200)
    }

    /**
     * 定时判断任务进行中弹窗
     */
    fun startJudgeTaskingDialog(activity: BaseActivity){
        /**
         * 分享邀请
         */
        fun share(activity: BaseActivity){
            // Shows the activity's loading dialog and fetches invite detail id 1. It clears the
            // loading dialog, and when the response has data it shares the web page from its
            // title, URL and picture, swallowing share errors.
            MainScope().launch {
                activity.showDialog()
                //邀请详情
                val params1 = LHttpParams()
                params1.put("id", 1)
                val api = Api.getInstance(activity)
                val obj : JSONObject? = api.request(ApiEndpoints.GET_FRIEND_INVITE_DETAIL, params1, JSONObject::class.java)
                activity.cleanDialog()
                obj?.let{
                    if (obj.getString("data") != null) {
                        val data = obj.getJSONObject("data")
                        val title = data.getString("title")
                        val sharePicUrl = data.getString("sharePicUrl")
                        val shareTitle = data.getString("shareTitle")
                        val shareUrl = data.getString("shareUrl")
                        val buttonText = data.getString("shareButtonValue")
                        val regular = data.getString("regular")
                        try {
                            ShareUtil.shareWebPage(activity, title, shareTitle, shareUrl, sharePicUrl){}
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // The timer starts only for a user with a non-empty token.
        val token = UserInfoCache.getToken(activity)
        if (token.isNullOrEmpty()) return
        judgeTimer?.cancel()
        val timer = Timer()
        judgeTimer = timer
        // The first tick comes after 3 s and then every 30 s. Each tick only checks whether the
        // activity is finishing, and if so cancels the timer held in judgeTimer.
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (activity.isFinishing) {
                    judgeTimer?.cancel()
                }
            }
        }, 3000L, 30000L)
    }

    /**
     * 取消时间器
     */
    fun cancelJudgeTimer(){
        // The timer object stays in judgeTimer after cancel; a cancelled Timer cannot be scheduled
        // again, so startJudgeTaskingDialog always makes a new one.
        judgeTimer?.cancel()
    }

    /**
     * 关闭邀请弹窗
     */
    fun dismissDialog(){
        // Closes only the dialog last built by showWithdrawal.
        currentDialog?.dismiss()
    }

    /**
     * 打开好友邀请页面
     */
    fun openFriendInvitation(){
        // Uses the same route as the action button in showOrderSuccess.
        ARouter.getInstance().build("/qmyx/friendInvitation/activity").navigation()
    }

    /**
     * 提现审核
     */
    private fun auditWithdrawal(activity: Activity,dialog: Dialog){
        // Dismissal runs in a new main-scope coroutine, so it happens on the main thread.
        MainScope().launch {
            dialog.dismiss()
        }
    }
}
