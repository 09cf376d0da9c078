/*
 * showJoinDoneDialog closes any tracked invite dialog and builds a full-screen dialog that cannot
 * be cancelled. It wires the confirm and skip buttons to private handlers and starts a per-dialog
 * countdown timer. Confirm reports false to onResult once a token exists; skip always reports
 * true. On dismiss, the timer is cancelled and onDialogDismiss resets the shared InviteDialogs
 * state that was set while the dialog was showing.
 */
package app.invite

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import app.analytics.StatisticsUtil
import app.api.ApiEndpoints
import app.http.HttpClient
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.util.Timer

/**
 * Full-screen dialog shown once a user has joined through an invite. Offers a confirm
 * button (which asks for login when there is no token) and a skip button.
 */
internal object InviteJoinDoneDialog {

    /**
     * With no token, this opens login and leaves the dialog open without calling onResult. With a
     * token, it reports false, reloads invite status and dismisses.
     */
    private fun onConfirmClick(
        context: Context,
        onResult: ((Boolean) -> Unit)?,
        dialog: AdvanceDialog,
        view: View?
    ) {
        // This report is sent on every click, before the token check, so it is also sent when the
        // user is sent to login.
        StatisticsUtil.reportActivation(4, 53)
        val token = UserInfoCache.getToken(context)
        if (token.isNullOrEmpty()) {
            BaseJumpUtil.login(context)
        } else {
            onResult?.invoke(false)
            InviteDialogs.loadInviteStatus(context)
            dialog.dismiss()
        }
    }

    /**
     * The dialog is always dismissed and onResult always gets true. Invite status is reloaded only
     * when a non-empty token exists; a null token makes the safe call yield null, which is not
     * true.
     */
    private fun onSkipClick(
        context: Context,
        dialog: AdvanceDialog,
        onResult: ((Boolean) -> Unit)?,
        view: View?
    ) {
        if (UserInfoCache.getToken(context)?.isNotEmpty() == true) {
            dialog.dismiss()
            InviteDialogs.loadInviteStatus(context)
        } else {
            dialog.dismiss()
        }
        onResult?.invoke(true)
    }

    /**
     * This undoes what showJoinDoneDialog set up. The invite-shown flag is cleared only for a
     * MainActivity host.
     */
    private fun onDialogDismiss(
        activityRef: Activity?,
        imageD: CustomImageView,
        onResult: DialogInterface.OnDismissListener?,
        dialog: AdvanceDialog,
        dialogInterface: DialogInterface?
    ) {
        activityRef?.let {
            if (it.javaClass.name.contains("MainActivity")) {
                InviteDialogs.inviteShown = false
            }
        }
        InviteDialogs.currentDialog = null
        // This stops the button pulse, whose two LoopAnimationListeners would otherwise keep
        // restarting each other.
        imageD.clearAnimation()
        // The caller's listener receives this dialog, not the incoming dialogInterface.
        onResult?.onDismiss(dialog)
    }

    /**
     * This is suspend because the HTTP request below runs inside it. A null forceShow counts as
     * not forced.
     */
    suspend fun showJoinDoneDialog(
        context: Context,
        forceShow: Boolean?,
        showCountdown: Boolean,
        enableEntryAnimation: Boolean,
        onResult: ((Boolean) -> Unit)?,
        onDismissListener: DialogInterface.OnDismissListener?
    ) {
        // Any tracked invite dialog is closed first, so two invite dialogs are not stacked.
        InviteDialogs.dismissCurrentDialog()
        // If neither the context nor the top of the activity stack yields an activity, nothing is
        // shown.
        val activity = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity()?: return
        if (forceShow != true && UserInfoCache.isLogin(activity)) {
            // The pay-order flag is read but does not change whether the dialog is shown
            HttpClient.forActivity(activity).request(ApiEndpoints.USERS_ISPAYORDER, JSONObject::class.java)
                ?.getBoolean("data")
        }

        StatisticsUtil.reportActivation(4, 52)
        val inflate = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.dialog_invite_join_done, null)
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.dialog_theme)
        val ivAnimFireworks = inflate.findViewById<RotateSelfView>(ResourceIds.ViewIds.iv_anim_fireworks)
        val imageB = inflate.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_join_done)
        val ivBtn = inflate.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_btn)
        val gifTitle = inflate.findViewById<TextView>(ResourceIds.ViewIds.tv_tip)
        if (showCountdown) {
            gifTitle?.visible()
        } else {
            gifTitle?.gone()
        }
        imageB.setImage(AppConstants.ServerUrls.StaticUrls.buildStaticUrl("ic_invite_join_done.webp"))
        ivBtn.gone()
        ivAnimFireworks.loadBitmap()

        inflate.findViewById<View>(ResourceIds.ViewIds.btn_confirm).setOnClickListener { view ->
            onConfirmClick(context, onResult, dialog, view)
        }
        inflate.findViewById<View>(ResourceIds.ViewIds.btn_skip).setOnClickListener { view ->
            onSkipClick(context, dialog, onResult, view)
        }

        // Back presses and outside touches cannot close the dialog, so only the confirm and skip
        // handlers dismiss it.
        dialog.setContentView(inflate)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // One timer belongs to each dialog. It is cancelled either by the dismiss listener or by
        // the catch block when showing fails.
        val countdown = Timer()
        dialog.setOnDismissListener { dialogInterface ->
            countdown.cancel()
            onDialogDismiss(activity, ivBtn, onDismissListener, dialog, dialogInterface)
        }
        try {
            dialog.show()
            // The shared state is set only when the context itself resolves to an activity, not
            // when the top-activity fallback was used.
            SysUtil.getActivity(context)?.let {
                if (it.javaClass.name.contains("MainActivity")) {
                    InviteDialogs.inviteShown = true
                    InviteDialogs.currentDialog = dialog
                }
            }

            // The countdown task runs at once, then every 100 ms, on the dialog's own timer.
            countdown.schedule(NextHourCountdownTask(gifTitle), 0, 100)
            val window = dialog.window!!
            val layoutParams = window.attributes.apply {
                // -1 is MATCH_PARENT, so the window fills the screen in both directions.
                width = -1
                height = -1
            }
            window.attributes = layoutParams
            if (enableEntryAnimation) {
                inflate.startAnimation(AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.dialog_enter))
            }
            if (ivBtn.visibility == View.VISIBLE) {
                setStartAnimation(
                    AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.btn_scale_up),
                    AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.btn_scale_down),
                    ivBtn
                )
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            // If the dialog did show, its dismiss listener cancels the timer later. So the timer
            // is cancelled here only when it never showed.
            if (!dialog.isShowing) countdown.cancel()
        }
    }

    // Two animations that start each other when they end, so the button keeps pulsing
    private fun setStartAnimation(
        nextAnimation: Animation,
        endAnimation: Animation,
        view: CustomImageView
    ) {
        nextAnimation.setAnimationListener(LoopAnimationListener(view, endAnimation))
        endAnimation.setAnimationListener(LoopAnimationListener(view, nextAnimation))
        // Only the first animation is started here, and the listeners alternate from then on.
        view.startAnimation(nextAnimation)
    }
}
