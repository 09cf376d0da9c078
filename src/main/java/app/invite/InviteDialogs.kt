/*
 * Drives the invite-friends feature from one singleton. It launches coroutine work on AppScope for
 * status binding, detail requests and the daily popup check, runs a repeating Timer task while a
 * user token exists, and parses an invite code out of the clipboard. Each invite dialog is built
 * from a layout, shown, and then has its window stretched. State is shared across calls through
 * mDialogMap (one tracked dialog per activity hash), currentDialog (the result dialog) and the two
 * money text view fields, while once-per-day and no-repeat rules live in SharedPreUtil keys
 * holding a yyyyMMdd date or a count_money pair. Click and dismiss listeners delegate to small
 * private handlers that mostly dismiss first and then report to the caller's callback.
 */
package app.invite

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.TCTextUtil
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.api.ApiEndpoints
import qmyx.coroutine.AppScope
import app.http.HttpClient
import app.http.SimpleRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import app.network.ShareUtil
import app.analytics.StatisticsUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import qmyx.http.RequestService
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 邀请好友相关的流程与弹窗：
 * - 邀请状态查询与后台轮询
 * - 剪贴板邀请码读取与保存
 * - 各类邀请弹窗展示（结果、奖励、规则、任务、分享等）
 * - 邀请详情获取与分享
 */
object InviteDialogs {

    /**
     * Holds the only polling Timer. startPolling cancels any previous one before creating a new
     * one, so at most one InviteTimerTask schedule started here runs at a time. stopPolling
     * cancels it but keeps the reference, and a cancelled Timer cannot be rescheduled, so
     * startPolling always builds a fresh instance.
     */
    var pollTimer: Timer? = null
    /**
     * Set only by showFireworksResultDialog and dismissed by dismissCurrentDialog. The reference
     * is not cleared when the dialog closes, so it can point at an already dismissed dialog.
     */
    var currentDialog: Dialog? = null

    var inviteShown = false

    var displayLimit = 10

    /** 存储 Activity -> Dialog 的映射，用于复用和管理弹窗实例 */
    private val mDialogMap = mutableMapOf<Int, Dialog>()

    /**
     * These point at the text views of the most recently built money dialog.
     */
    private var tvDialogFriendNum: TextView? = null
    private var tvDialogMoney: TextView? = null

    /**
     * 在协程中加载邀请状态
     * @param context 上下文
     */
    fun loadInviteStatus(context: Context) {
        // Returns at once; the bind runs later inside the app-wide scope, so callers get no
        // completion signal and any failure stays inside that coroutine.
        AppScope.scope().launch {
            InviteCodeBinder.bind(context)
        }
    }

    /**
     * 启动后台轮询任务
     * 已登录时生效，3秒后开始，每30秒执行一次
     * @param activity 基础Activity
     */
    fun startPolling(activity: BaseActivity) {
        // Polling needs a login: a null or empty token leaves any existing timer untouched and
        // schedules nothing.
        val token = UserInfoCache.getToken(activity)
        if (token.isNullOrEmpty()) {
            return
        }
        pollTimer?.cancel()
        pollTimer = Timer()
        // Delay 3000 ms, then period 30 * 1000L = 30000 ms, so the task runs at about 3 s, 33 s
        // and 63 s after the call. It runs on the Timer's own background thread, not the main
        // thread.
        pollTimer?.schedule(
            InviteTimerTask(activity),
            3000,
            30 * 1000L,
        )
    }

    /** 停止后台轮询任务 */
    fun stopPolling() {
        pollTimer?.cancel()
    }

    /**
     * 在协程中加载邀请详情
     * @param context 当前Activity
     * @param onShared 分享回调
     */
    @Synchronized
    fun loadInviteDetail(context: Activity, onShared: (() -> Unit)? = null) {
        // @Synchronized here only guards launching the coroutine. The show itself runs later in
        // AppScope outside the lock, so two quick calls still launch two independent show
        // coroutines.
        AppScope.scope().launch {
            InviteDialogShower.show(context, onShared)
        }
    }

    /**
     * 在协程中请求邀请详情，把结果交给回调
     * @param context 当前Activity
     * @param onLoaded 邀请详情（请求失败时为null）和它的id
     */
    fun loadInviteDetail(context: Activity, onLoaded: (InviteDetailBean?, String?) -> Unit) {
        // Kotlin picks this overload when the lambda takes two parameters. The request always
        // sends id 1, and a null response or missing data object gives onLoaded a null bean and a
        // null id. The callback runs inside the AppScope coroutine, on whatever dispatcher that
        // scope uses.
        AppScope.scope().launch {
            val params = SimpleRequest().apply { put("id", 1) }
            val json = HttpClient.get(context).request(
                ApiEndpoints.GET_FRIEND_INVITE_DETAIL, params, JSONObject::class.java
            )
            val data = json?.getJSONObject("data")
            val detail = data?.let {
                // Maps audit_step and invite_dialog_again straight into the bean. fastjson's
                // getInteger and getBoolean return null for absent keys, so a partial response
                // passes nulls into InviteDetailBean.
                InviteDetailBean(it.getInteger("audit_step"), it.getBoolean("invite_dialog_again"))
            }
            onLoaded(detail, data?.getString("id"))
        }
    }

    /**
     * 在协程中检查并展示邀请任务弹框
     */
    fun checkAndShowInviteTask(activity: Activity, syncFlow: Boolean = false) {
        // syncFlow becomes dailyInvitePopupCheck's showDefault flag, which decides whether
        // declining the flow opens the invitation page.
        AppScope.scope().launch {
            dailyInvitePopupCheck(activity, syncFlow)
        }
    }

    /**
     * 读取剪贴板中的邀请码
     * 延迟200毫秒后从剪贴板中提取邀请码并保存
     * @param activity Activity
     * @param onInviteShow 是否展示邀请弹窗的回调
     */
    @Synchronized
    fun readClipboardInviteCode(activity: Activity, onInviteShow: ((Boolean) -> Unit)? = null) {
        // The lookup is posted on the decor view, so it runs on the main thread after 200 ms.
        // @Synchronized covers only the posting, not the delayed read.
        activity.window.decorView.postDelayed({
            handleClipboardInviteCode(activity, onInviteShow)
        }, 200)
    }

    /**
     * 在协程中展示邀请结果弹窗
     * @param context 上下文
     * @param onDismiss 弹窗关闭回调
     * @param onClick 弹窗点击回调
     */
    fun showInviteResultDialog(
        context: Context,
        onDismiss: DialogInterface.OnDismissListener?,
        onClick: ((Boolean) -> Unit)? = null
    ) {
        // Launches on AppScope and returns. The dialog view work inside relies on that scope
        // dispatching to the main thread.
        AppScope.scope().launch {
            showFireworksResultDialog(context, onDismiss, onClick)
        }
    }

    /**
     * 在协程中处理任务完成弹框的点击
     * @param activity Activity
     * @param dialog 父弹窗实例
     */
    private fun showDialogWithTask(activity: Activity, dialog: Dialog) {
        // Task-done button handler. The redirect and whatever it does with the parent dialog run
        // asynchronously in AppScope, and the dialog is not dismissed here.
        AppScope.scope().launch {
            BargainRedirector.redirect(activity, dialog)
        }
    }

    /**
     * 显示任务完成弹框
     * 先关闭当前Activity已有的弹窗
     * @param activity Activity
     */
    fun showFireworksDialog(activity: Activity) {
        // Keeps one tracked dialog per activity: whatever is stored for this activity, a task-done
        // or a money dialog, is dismissed before the new one replaces it. A failure here is only
        // printed.
        try {
            val oldDialog = mDialogMap[activity.hashCode()]
            oldDialog?.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val container = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_invite_task_done, null)
        val dialog = AdvanceDialog(activity, ResourceIds.StyleIds.custom_dialog)
        // Registered before show(), so a later call for the same activity finds it even if show()
        // then fails and no dismiss ever arrives.
        mDialogMap[activity.hashCode()] = dialog
        dialog.setOnDismissListener { unregisterDialog(activity.hashCode(), dialog) }
        val rotateView = container.findViewById<RotateSelfView>(ResourceIds.ViewIds.iv_anim_fireworks)
        val imageView = container.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        // Starts the rotating fireworks bitmap; the background is a remote webp loaded without the
        // default placeholder.
        rotateView.loadBitmap()
        imageView?.setUseDefaultPlaceholder(false)
        imageView.setImage(
            "https://img.shop.example/app/static/android/ic_invite_task_done.webp"
        )
        container.findViewById<View>(ResourceIds.ViewIds.btn_receive)
            .setOnClickListener { onTaskDoneClick(activity, dialog, it) }
        dialog.setContentView(container)
        try {
            // The window is resized after show(), with both dimensions set to MATCH_PARENT. A null
            // window makes !! throw; the catch only prints it, leaving the dialog shown at its
            // style's default size.
            dialog.show()
            val win = dialog.window!!
            win.attributes = win.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 显示好友下单金额弹框
     * 弹窗已显示时只更新内容，相同数量和金额不重复展示
     * @param activity Activity
     * @param count 下单好友数量
     * @param moneyStr 金额
     * @param onConfirm 确认回调
     */
    fun showFriendOrderDialog(
        activity: Activity,
        count: String,
        moneyStr: String,
        onConfirm: (() -> Unit)? = null
    ) {
        // A friend count equal to the string "0" shows nothing and writes nothing; any other
        // string, including an empty one, continues.
        if (count == "0") {
            return
        }
        val moneyText = MoneyUtil.moneyPrice(moneyStr)
        // The last shown pair is saved as count_money: count "3" with formatted money text M gives
        // "3_M". The same pair on a later call returns here without touching any dialog.
        val oldMoney = SharedPreUtil.getInstance(activity)
            .getSharedPreference("key_invite_money_change", "") as String
        if (oldMoney == "${count}_${moneyText}") {
            return
        }

        val hashCode = activity.hashCode()
        val existingDialog = mDialogMap[hashCode]
        // A dialog already showing for this activity is reused by looking up the money views by id
        // inside it and rewriting their text. The ?. calls skip the update when the showing dialog
        // has no such views, yet the new pair is still saved below.
        if (existingDialog != null && existingDialog.isShowing) {
            existingDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_friend_num)?.setText("${count}位好友下单，为您贡献")
            existingDialog.findViewById<TextView>(ResourceIds.ViewIds.tv_money)?.setText(moneyText)
            // The pair is saved even though only the text changed, so the same pair will not
            // reopen a dialog later.
            SharedPreUtil.getInstance(activity)
                .put("key_invite_money_change", "${count}_${moneyText}")
            return
        }

        val container = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_invite_money_got, null)
        val dialog = AdvanceDialog(activity, ResourceIds.StyleIds.custom_dialog)
        // Unlike showFireworksDialog, an existing entry that is not showing is not dismissed here;
        // it is simply overwritten in the map.
        mDialogMap[hashCode] = dialog
        dialog.setOnDismissListener { unregisterDialog(hashCode, dialog) }

        val rotateView = container.findViewById<RotateSelfView>(ResourceIds.ViewIds.iv_anim_fireworks)
        val iconImageView = container.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        // These fields are overwritten for every new money dialog and keep pointing at the latest
        // one even after it closes. The update path above uses findViewById instead of these
        // fields.
        tvDialogFriendNum = container.findViewById<TextView>(ResourceIds.ViewIds.tv_friend_num)
        tvDialogMoney = container.findViewById<TextView>(ResourceIds.ViewIds.tv_money)

        rotateView.loadBitmap()
        iconImageView.setImage("https://img.shop.example/app/static/android/ic_invite_money_got.webp")
        tvDialogFriendNum?.setText("${count}位好友下单，为您贡献")
        tvDialogMoney?.setText(moneyText)

        // Confirm dismisses first, then calls onConfirm; closing the dialog any other way does not
        // call it.
        container.findViewById<View>(ResourceIds.ViewIds.btn_action)
            .setOnClickListener { onMoneyDialogConfirm(dialog, onConfirm, it) }
        dialog.setContentView(container)
        try {
            dialog.show()
            // Here a null window is skipped with ?. rather than !!, so the pair below is still
            // written after a successful show().
            val win = dialog.window
            win?.attributes = win?.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // The pair is written only after show() returns without throwing, so a failed show
            // lets the same pair be tried again.
            SharedPreUtil.getInstance(activity)
                .put("key_invite_money_change", "${count}_${moneyText}")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 处理剪贴板中的邀请码
     * 读取剪贴板内容，提取邀请码，保存到本地
     * @param activity Activity
     * @param onInviteShow 是否展示邀请弹窗回调
     */
    private fun handleClipboardInviteCode(activity: Activity, onInviteShow: ((Boolean) -> Unit)?) {
        // Runs on the main thread through the post in readClipboardInviteCode. Text without the
        // app's marker phrase reports false and leaves the clipboard untouched.
        val clipboardText = TCTextUtil.getClipboardText(activity)
        LogUtil.d("readClipboardCode", "ClipboardText=$clipboardText")
        if (clipboardText == null || !clipboardText.contains("👉好物商城 App👈")) {
            onInviteShow?.invoke(false)
            return
        }
        var bindCode = ""
        // The clipboard is cleared as soon as the marker is found, before parsing, so even text
        // whose code cannot be extracted is consumed once.
        TCTextUtil.setClipboardText(activity, "")
        try {
            // The 💰 separator is tried before ¥. Splitting "xx💰AB12💰" gives ["xx","AB12",""];
            // dropLastWhile removes the trailing empty part, and codes[1] is "AB12". Text with the
            // separator only at its end leaves a single part, so codes[1] throws, the catch prints
            // it and bindCode stays empty.
            if (clipboardText.contains("💰")) {
                val codes = clipboardText.split("💰".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                bindCode = codes[1].trim()
                LogUtil.d("readClipboardCode", "a code=$bindCode")
            } else if (clipboardText.contains("¥")) {
                val codes = clipboardText.split("¥".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                bindCode = codes[1].trim()
                LogUtil.d("readClipboardCode", "b code=$bindCode")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A non-empty code is saved under key_invite_code. The dialog counter is then incremented,
        // starting from 0 when absent, today's date is recorded, and onInviteShow gets true. This
        // method itself shows no dialog.
        if (bindCode.isNotEmpty()) {
            SharedPreUtil.getInstance(activity).put("key_invite_code", bindCode)
            // SimpleDateFormat uses the device's default time zone, so the stored day changes at
            // local midnight.
            val date = SimpleDateFormat("yyyyMMdd").format(Date())
            val count = SharedPreUtil.getInstance(activity)
                .getSharedPreference("key_invite_dialog_count", 0) as Int
            SharedPreUtil.getInstance(activity).put("key_invite_dialog_count", count + 1)
            SharedPreUtil.getInstance(activity).put("key_invite_dialog_day", date)
            onInviteShow?.invoke(true)
        } else {
            onInviteShow?.invoke(false)
        }
    }

    /**
     * 获取邀请详情并分享
     * @param activity BaseActivity
     */
    fun fetchInviteDetail(activity: BaseActivity) {
        fetchInviteDetailAndShare(activity)
    }

    /**
     * 在协程中请求邀请详情数据，得到结果后调用分享
     * @param activity BaseActivity（用于加载框和网络请求）
     */
    private fun fetchInviteDetailAndShare(activity: BaseActivity) {
        // The loading dialog is shown before the request and cleared after it. Both happen before
        // any share, whether or not the request returned data.
        AppScope.scope().launch {
            activity.showDialog()
            val params = SimpleRequest().apply { put("id", 1) }
            val json = HttpClient.get(activity).request(
                ApiEndpoints.GET_FRIEND_INVITE_DETAIL, params, JSONObject::class.java
            )
            activity.cleanDialog()
            // Proceeds only when a data value is present. Of the fields read, title, shareTitle,
            // shareUrl and sharePicUrl go to the share call, whose completion callback is empty.
            if (json?.getString("data") != null) {
                val invitation = json.getJSONObject("data")
                val title = invitation.getString("title")
                val sharePicUrl = invitation.getString("sharePicUrl")
                val shareTitle = invitation.getString("shareTitle")
                val shareUrl = invitation.getString("shareUrl")
                val shareButtonValue = invitation.getString("shareButtonValue")
                val regular = invitation.getString("regular")
                try {
                    ShareUtil.shareWebPage(
                        activity, title, shareTitle, shareUrl, sharePicUrl
                    ) { }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows the share prompt at most once per calendar day: the stored day is compared with
     * today's yyyyMMdd string, and a match returns before anything is reported or built.
     */
    fun showShareDialog(context: Context, onShowed: (() -> Unit)? = null) {
        val date = SimpleDateFormat("yyyyMMdd").format(Date())
        val sharedDate = SharedPreUtil.getInstance(context)
            .getSharedPreference("key_invite_share_day", "") as String
        if (date == sharedDate) return

        StatisticsUtil.reportActivation(4, 58)

        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.custom_dialog)
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.dialog_invite_share, null)
        val ivTitle = view.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        val ivBmStatic = view.findViewById<CustomImageView>(ResourceIds.ViewIds.btn_action)
        ivTitle.setImage(ResourceIds.DrawableIds.bg_invite_share)
        ivBmStatic.setImage(ResourceIds.DrawableIds.btn_invite_share)
        // The action image both shares (dismiss, then onShowed) and carries the looping animation;
        // the close icon only dismisses.
        ivBmStatic.setOnClickListener { onShareClick(dialog, onShowed, it) }
        view.findViewById<View>(ResourceIds.ViewIds.iv_dismiss)
            .setOnClickListener { onOkClick(dialog, it) }
        dialog.setContentView(view)
        // Clears the button's animation whenever the dialog closes, whichever button or path
        // closed it.
        dialog.setOnDismissListener { clearAnimationOnDismiss(ivBmStatic, it) }
        try {
            dialog.show()
            val win = dialog.window!!
            win.attributes = win.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // The day is written only after show() and the window resize both succeed, so a
            // failure lets the prompt appear again on a later call the same day.
            SharedPreUtil.getInstance(context).put("key_invite_share_day", date)
            val inAnim = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.invite_button_anim_in)
            val outAnim = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.invite_button_anim_out)
            // 两个动画交替循环播放
            inAnim.setAnimationListener(CountdownAnimationLooper(ivBmStatic, outAnim))
            // The loop is wired before the first start: the in-animation's listener holds the
            // out-animation and vice versa, and only inAnim is started here.
            outAnim.setAnimationListener(LoopAnimationListener(ivBmStatic, inAnim))
            ivBmStatic.startAnimation(inAnim)
        } catch (t: Throwable) { t.printStackTrace() }
    }

    /**
     * Two-button loss warning: cancel reports false and confirm reports true to onConfirm, each
     * after dismissing. The amount shown is fixed in the HTML text and is not taken from any
     * parameter.
     */
    fun showLossWarningDialog(context: Context, onConfirm: ((Boolean) -> Unit)? = null) {
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.dialog_invite_back_tip, null)
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.custom_dialog)
        val bg = view.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        val tvContent = view.findViewById<TextView>(ResourceIds.ViewIds.tv_loss_tip)
        bg.setUseDefaultPlaceholder(false)
        bg.setImage(AppConstants.ServerUrls.StaticUrls.buildStaticUrl("bg_dialog_invite_back_tip.webp"))
        // Only the font color span in this HTML string is styled; the rest is plain text.
        tvContent.setText(Html.fromHtml("您将损失<font color='#DD1A21'>80元</font>现金"))
        view.findViewById<View>(ResourceIds.ViewIds.btn_cancel)
            .setOnClickListener { onRejectClick(dialog, onConfirm, it) }
        view.findViewById<View>(ResourceIds.ViewIds.btn_confirm)
            .setOnClickListener { onConfirmClick(dialog, onConfirm, it) }
        dialog.setContentView(view)
        try {
            dialog.show()
            val win = dialog.window!!
            win.attributes = win.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        } catch (t: Throwable) { t.printStackTrace() }
    }

    /**
     * Parameters reach showJoinDoneDialog in a different order (mealRateChange, needMeal,
     * syncFlow, onClick, onDismiss). Any edit must keep this mapping by name, not by position.
     */
    fun showInviteFlowWithListener(
        context: Context, syncFlow: Boolean, needMeal: Boolean,
        mealRateChange: Boolean? = null, onDismiss: DialogInterface.OnDismissListener?,
        onClick: ((Boolean) -> Unit)? = null
    ) {
        AppScope.scope().launch {
            InviteJoinDoneDialog.showJoinDoneDialog(context, mealRateChange, needMeal, syncFlow, onClick, onDismiss)
        }
    }

    fun showInviteFlow(
        context: Context, syncFlow: Boolean, needMeal: Boolean,
        mealRateChange: Boolean? = null, onClick: ((Boolean) -> Unit)? = null
    ) {
        // Same flow without a dismiss listener; dailyInvitePopupCheck calls this with syncFlow and
        // needMeal both false.
        showInviteFlowWithListener(context, syncFlow, needMeal, mealRateChange, null, onClick)
    }

    /**
     * An empty rules string shows nothing. When imageUrl is given, the image view is revealed and
     * capped at the screen width minus dialog_horizontal_margin; iv must then be a
     * CustomImageView, or the cast throws outside the try.
     */
    fun showRulesDialog(context: Context, regular: String, imageUrl: Any? = null) {
        if (regular.isEmpty()) return
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.dialog_invite_rules, null)
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.custom_dialog)
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_rules).setText(regular)
        val iv = view.findViewById<View>(ResourceIds.ViewIds.iv_rules)
        if (imageUrl != null) {
            val maxWidth = ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(ResourceIds.DimenIds.dialog_horizontal_margin)
            iv.visible()
            (iv as CustomImageView).setImageMaxWidth(imageUrl, maxWidth)
        }
        view.findViewById<View>(ResourceIds.ViewIds.iv_close)
            .setOnClickListener { dismissOnTap(dialog, it) }
        dialog.setContentView(view)
        try {
            // This variant sizes the window to the full screen width in pixels and to full height.
            dialog.show()
            val win = dialog.window!!
            win.attributes = win.attributes.apply {
                width = ScreenUtil.getScreenWidth(context)
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        } catch (t: Throwable) { t.printStackTrace() }
    }

    /**
     * Only the close icon is wired, and it reports false, so onClick never receives true from this
     * dialog.
     */
    fun showInfoDialog(
        context: Context, titleStr: String, contentStr: String,
        onClick: ((Boolean) -> Unit)? = null
    ) {
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.dialog_invite_info, null)
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.custom_dialog)
        val tvTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_title)
        val tvContent = view.findViewById<TextView>(ResourceIds.ViewIds.tv_content)
        tvTitle?.setText(titleStr)
        tvContent?.setText(contentStr)
        view.findViewById<View>(ResourceIds.ViewIds.iv_close)
            .setOnClickListener { onCloseClick(dialog, onClick, it) }
        dialog.setContentView(view)
        try {
            dialog.show()
            val win = dialog.window!!
            win.attributes = win.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        } catch (t: Throwable) { t.printStackTrace() }
    }

    fun showRulesDialogWrapped(context: Context, regular: String, imageUrl: Any? = null) {
        if (regular.isEmpty()) return
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.dialog_invite_rules_wrap, null)
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.custom_dialog)
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_rules).setText(regular)
        val iv = view.findViewById<View>(ResourceIds.ViewIds.iv_rules)
        if (imageUrl != null) {
            // Here the image cap uses rules_image_margin, while the window width below uses
            // dialog_horizontal_margin, so the two widths can differ.
            val maxWidth = ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(ResourceIds.DimenIds.rules_image_margin)
            iv.visible()
            (iv as CustomImageView).setImageMaxWidth(imageUrl, maxWidth)
        }
        view.findViewById<View>(ResourceIds.ViewIds.btn_ok)
            .setOnClickListener { onDismissClick(dialog, it) }
        dialog.setContentView(view)
        try {
            dialog.show()
            val win = dialog.window!!
            win.attributes = win.attributes.apply {
                // The window is the screen width minus dialog_horizontal_margin and only as tall
                // as its content, unlike showRulesDialog, which fills the screen.
                width = ScreenUtil.getScreenWidth(context) -
                    context.resources.getDimensionPixelSize(ResourceIds.DimenIds.dialog_horizontal_margin)
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        } catch (t: Throwable) { t.printStackTrace() }
    }

    /**
     * The statistics event is sent on every call, before the dialog is built or shown.
     */
    fun showOrderSuccessDialog(context: Context) {
        StatisticsUtil.reportActivation(4, 57)
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.dialog_invite_order_success, null)
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.custom_dialog)
        val bg = view.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        val tvTimer = view.findViewById<TextView>(ResourceIds.ViewIds.tv_countdown)
        bg.setUseDefaultPlaceholder(false)
        bg.setImage("https://img.shop.example/app/static/android/ic_invite_order_success.webp")
        view.findViewById<View>(ResourceIds.ViewIds.btn_action)
            .setOnClickListener { onInviteFriendsClick(dialog, it) }
        view.findViewById<View>(ResourceIds.ViewIds.iv_dismiss)
            .setOnClickListener { onDismissNoticeClick(dialog, it) }
        dialog.setContentView(view)
        // The Timer is created before show() so the dismiss listener can cancel it. Every close
        // path (action button, dismiss icon or any other dismiss) stops the per-second task.
        val timer = Timer()
        dialog.setOnDismissListener { cancelTimerOnDismiss(timer, it) }
        try {
            dialog.show()
            // MidnightCountdownTask runs immediately and then every 1000 ms on the Timer's thread,
            // with the countdown TextView.
            timer.schedule(MidnightCountdownTask(tvTimer), 0, 1000)
            val win = dialog.window!!
            win.attributes = win.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            // If show() itself threw, no dismiss will ever fire, so the timer is cancelled here.
            // If only the window resize failed, the dialog is showing and the timer keeps running
            // until it is dismissed.
            if (!dialog.isShowing) timer.cancel()
        }
    }

    fun dismissCurrentDialog() {
        // Only affects the result dialog kept in currentDialog; dialogs stored in mDialogMap are
        // not touched.
        currentDialog?.dismiss()
    }

    fun navigateToInvitation() {
        // Opens the invitation screen by its ARouter path with no extras; onInviteFriendsClick
        // uses the same path.
        ARouter.getInstance().build("/qmyx/friendInvitation/activity").navigation()
    }

    private fun onRejectClick(dialog: AdvanceDialog, onConfirm: ((Boolean) -> Unit)?, view: View) {
        dialog.dismiss()
        onConfirm?.invoke(false)
    }

    private fun onConfirmClick(dialog: AdvanceDialog, onConfirm: ((Boolean) -> Unit)?, view: View) {
        dialog.dismiss()
        onConfirm?.invoke(true)
    }

    private fun onCloseClick(dialog: AdvanceDialog, onClick: ((Boolean) -> Unit)?, view: View) {
        dialog.dismiss()
        onClick?.invoke(false)
    }

    private fun dismissOnTap(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The identity check (===) keeps a newer dialog registered under the same key when an older
     * dialog's dismiss callback runs after the replacement.
     */
    private fun unregisterDialog(key: Int, dialog: Dialog) {
        if (mDialogMap[key] === dialog) mDialogMap.remove(key)
    }

    private fun onInviteFriendsClick(dialog: AdvanceDialog, view: View) {
        dialog.dismiss()
        ARouter.getInstance().build("/qmyx/friendInvitation/activity").navigation()
    }

    /**
     * Cancelling the Timer also ends its background thread, so the countdown stops updating the
     * closed dialog's view.
     */
    private fun cancelTimerOnDismiss(timer: Timer, dialogInterface: DialogInterface) {
        timer.cancel()
    }

    private fun onDismissClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun onOkClick(dialog: AdvanceDialog, view: View) {
        dialog.dismiss()
    }

    private fun onShareClick(dialog: AdvanceDialog, onShowed: (() -> Unit)?, view: View) {
        dialog.dismiss()
        onShowed?.invoke()
    }

    /**
     * Unlike the other handlers, this one does not dismiss; the dialog is passed on to
     * BargainRedirector instead.
     */
    private fun onTaskDoneClick(activity: Activity, dialog: AdvanceDialog, view: View) {
        showDialogWithTask(activity, dialog)
    }

    /**
     * The dialog parameter is nullable, but the only caller passes the non-null money dialog.
     */
    private fun onMoneyDialogConfirm(dialog: Dialog?, onConfirm: (() -> Unit)?, view: View) {
        dialog?.dismiss()
        onConfirm?.invoke()
    }

    private fun onDismissNoticeClick(dialog: AdvanceDialog, view: View) {
        dialog.dismiss()
    }

    private fun clearAnimationOnDismiss(view: CustomImageView, dialogInterface: DialogInterface) {
        view.clearAnimation()
    }



    /**
     * Once-per-day gate: if key_invite_day already holds today's date, nothing is requested. The
     * key is written only when the flow is about to show, so days on which the checks fail are
     * retried on the next call.
     */
    private suspend fun dailyInvitePopupCheck(activity: Activity, showDefault: Boolean) {
        val day = SharedPreUtil.getInstance(activity).getSharedPreference("key_invite_day", "") as String
        val f = SimpleDateFormat("yyyyMMdd")
        val dateString = f.format(Date())
        if (dateString == day) {
            return
        }

        val ctx = activity
        var v = true
        // v starts true and becomes false only when startActivity is exactly Boolean false. A
        // failed request, missing data or any other value leaves it true, and the method returns.
        withContext(Dispatchers.IO) {
            val request = SimpleRequest()
            request.put("inviteActivityId", "1")
            val o = RequestService.Instance.getService(ctx)
                .request<JSONObject>(ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS, request, JSONObject::class.java)
            o?.let {
                val data = it.getJSONObject("data")
                val isWithdraw = data?.get("isWithdraw")
                val startActivity = data?.get("startActivity")
                val isComplete = data?.get("isComplete")
                if (startActivity == false) {
                    //活动未开始过
                    v = false
                }
            }
        }
        if (v) return

        var inviteNum: Int? = null
        // Second request, also on IO, for the inviteNum count; a null response or a missing field
        // leaves inviteNum null.
        withContext(Dispatchers.IO) {
            val r2 = SimpleRequest()
            r2.put("inviteActivityId", "1")
            val service = RequestService.Instance.getService(ctx)
            val resultStr = service.request<JSONObject>(ApiEndpoints.GET_FRIEND_MY_INVITE, r2, JSONObject::class.java)
            inviteNum = resultStr?.getJSONObject("data")?.getInteger("inviteNum")
        }
        // Example: inviteNum 0 passes and the flow shows; 1 or more, or null, ends the check
        // without writing the day key. The !! is needed because inviteNum is a captured var, which
        // smart casts do not cover.
        if (inviteNum != null && inviteNum!! < 1) {
            SharedPreUtil.getInstance(ctx).put("key_invite_day", dateString)
            // This runs after withContext returns, back on the coroutine's original dispatcher.
            // The callback returns early when the user accepted (b true) or when showDefault is
            // set; otherwise it opens the invitation page.
            showInviteFlow(ctx, false, false) { b: Boolean ->
                if (b || showDefault) return@showInviteFlow
                navigateToInvitation()
            }
        }

    }

    /**
     * 好友邀请的信息
     */
    private fun showFireworksResultDialog(context: Context, listener: DialogInterface.OnDismissListener?, function: ((Boolean) -> Unit)?) {
        // Any previous result dialog is dismissed first, even when this call then bails out for
        // lack of an activity.
        dismissCurrentDialog()

        // Bail out when no activity is available
        val act = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity() ?: return

        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.inviteResultDialog, null)
        val dia = AdvanceDialog(context, ResourceIds.StyleIds.inviteDialogStyle)
        // The new dialog becomes currentDialog before show(), so dismissCurrentDialog can close it
        // from elsewhere.
        currentDialog = dia
        val iv_anim_fireworks = view.findViewById<RotateSelfView>(ResourceIds.ViewIds.animFireworks)
        val custveto = view.findViewById<CustomImageView>(ResourceIds.ViewIds.inviteImage)
        val time = view.findViewById<TextView>(ResourceIds.ViewIds.countdownText)


        iv_anim_fireworks.loadBitmap()

        // Tapping anywhere on the root view counts as a decline (false), and the accept button
        // reports true. Outside taps and back are disabled below, so besides dismissCurrentDialog
        // only these clicks and the countdown close it.
        view.setOnClickListener { onDenyClick(dia, function, it) }
        view.findViewById<View>(ResourceIds.ViewIds.acceptButton).setOnClickListener { onAcceptClick(dia, function, it) }

        dia.setContentView(view)
        dia.setCanceledOnTouchOutside(false)
        dia.setCancelable(false)

        val countdown = Timer()
        // The countdown is cancelled on every dismissal before the caller's listener is told.
        dia.setOnDismissListener {
            countdown.cancel()
            onDialogDismiss(listener, dia, it)
        }
        try {
            dia.show()
            //定时器
            var timeSecond = 15 //定时15秒
            // Each tick posts to MainScope, so the TextView changes on the main thread, and
            // timeSecond is only changed inside those coroutines. The decrement comes first: the
            // tick at 0 ms shows 14, and the tick about 14 s later shows 0 and dismisses the
            // dialog.
            countdown.schedule(object : TimerTask() {
                override fun run() {
                    MainScope().launch {
                        timeSecond--
                        time?.text = timeSecond.toString()
                        if (timeSecond <= 0) {
                            countdown.cancel()
                            dia.dismiss()
                        }
                    }
                }
            }, 0, 1000)

            // Sizing happens after show(), and the show animation plays on the content view. If
            // dia.window is null, the !! throws and the catch prints it; because the dialog is
            // already showing, the countdown keeps running.
            val window = dia.window!!
            val lp = window.attributes;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            val anim = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.dialogShowAnim)
            view.startAnimation(anim)
        } catch (t: Throwable) {
            t.printStackTrace()
            // The Timer's thread already started when it was constructed, so it is cancelled here
            // when show() failed and no dismiss will come.
            if (!dia.isShowing) countdown.cancel()
        }
    }

    private fun onDenyClick(dialog: AdvanceDialog, function: ((Boolean) -> Unit)?, it: View) {
        dialog.dismiss()
        function?.invoke(false)
    }

    private fun onAcceptClick(dialog: AdvanceDialog, function: ((Boolean) -> Unit)?, it: View) {
        // Logs a fixed marker, then dismisses before reporting true to the caller.
        LogUtil.d("==")
        dialog.dismiss()
        function?.invoke(true)
    }

    private fun onDialogDismiss(listener: DialogInterface.OnDismissListener?, dialog: AdvanceDialog, it: DialogInterface) {
        // Every close path ends here.
        listener?.onDismiss(dialog)
    }
}
