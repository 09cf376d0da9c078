package app.invite

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import qmyx.json.JsonObject
import app.api.ApiEndpoints
import qmyx.http.RequestService
import app.http.SimpleRequest
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InviteDialogs {

    private suspend fun checkAndShowInviteTask(activity: Activity, showDefault: Boolean) {
        val day = SharedPreUtil.getInstance(activity).getSharedPreference("key_invite_day", "") as String
        val f = SimpleDateFormat("yyyyMMdd")
        val dateString = f.format(Date())
        // The dialog runs at most once per calendar day. Both sides are yyyyMMdd strings, e.g.
        // "20240105".
        if (dateString == day) {
            return
        }

        val ctx = activity
        var v = true
        withContext(Dispatchers.IO) {
            val request = SimpleRequest()
            request.put("inviteActivityId", "1")
            val o = RequestService.Instance.getService(ctx)
                .request<JsonObject>(ApiEndpoints.GET_FRIEND_INVITE_JOIN_STATUS, request, JsonObject::class.java) as JsonObject?
            o?.let {
                val data = it.getJsonObject("data")
                val isWithdraw = data?.get("isWithdraw")
                val startActivity = data?.get("startActivity")
                val isComplete = data?.get("isComplete")
                if (startActivity == false) {
                    //活动未开始过
                    v = false
                }
            }
        }
        // v stays true unless startActivity is exactly false, so a failed request, missing data or
        // any other value ends here without a dialog.
        if (v) return

        var inviteNum: Int? = null
        withContext(Dispatchers.IO) {
            val r2 = SimpleRequest()
            r2.put("inviteActivityId", "1")
            val service = RequestService.Instance.getService(ctx)
            val resultStr = service.request<JsonObject>(ApiEndpoints.GET_FRIEND_MY_INVITE, r2, JsonObject::class.java) as JsonObject?
            inviteNum = resultStr?.getJsonObject("data")?.getInteger("inviteNum")
        }
        // A null inviteNum shows nothing and leaves today unrecorded, so a later call the same day
        // asks again.
        if (inviteNum != null && inviteNum!! < 1) {
            // Today is stored before the dialog opens, so later calls the same day stop at the
            // date check even if the dialog is never answered.
            SharedPreUtil.getInstance(ctx).put("key_invite_day", dateString)
            showInviteDialog(ctx, false, false) { b: Boolean ->
                if (b || showDefault) return@showInviteDialog
                navigateToInvitation()
            }
        }

    }

    /**
     * 好友邀请的信息
     */
    private fun showInviteResultDialog(context: Context, listener: DialogInterface.OnDismissListener?, function: ((Boolean) -> Unit)?) {
        dismissCurrentDialog()

        // Bail out when no activity is available
        val act = SysUtil.getActivity(context) ?: ActivityUtil.getTopActivity() ?: return

        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.inviteResultDialog, null)
        val dia = AdvanceDialog(context, ResourceIds.StyleIds.inviteDialogStyle)
        val iv_anim_fireworks = view.findViewById<RotateSelfView>(ResourceIds.ViewIds.animFireworks)
        val custveto = view.findViewById<CustomImageView>(ResourceIds.ViewIds.inviteImage)
        val time = view.findViewById<TextView>(ResourceIds.ViewIds.countdownText)


        iv_anim_fireworks.startRotation()

        // A tap anywhere on the root view, outside the accept button, counts as a decline.
        view.setOnClickListener { onDenyClick(dia, function, it) }
        view.findViewById<View>(ResourceIds.ViewIds.acceptButton).setOnClickListener { onAcceptClick(dia, function, it) }

        dia.setContentView(view)
        // With these settings, only the buttons or the countdown can close the dialog.
        dia.setCanceledOnTouchOutside(false)
        dia.setCancelable(false)

        dia.setOnDismissListener { onDialogDismiss(listener, dia, it) }
        try {
            dia.show()
            //定时器
            var timeSecond = 15 //定时15秒
            // The first tick runs at once with no delay, so the text reads 14 right away and the
            // dialog closes at about 14 seconds.
            pollTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // The task runs off the main thread, so view updates and dismiss are posted to
                    // the main thread.
                    MainScope().launch {
                        timeSecond--
                        time?.text = timeSecond.toString()
                        if (timeSecond <= 0) {
                            pollTimer?.cancel()
                            dia.dismiss()
                        }
                    }
                }
            }, 0, 1000)

            val window = dia.window!!
            val lp = window.attributes;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            val anim = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.dialogShowAnim)
            view.startAnimation(anim)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun onDenyClick(dialog: AdvanceDialog, function: ((Boolean) -> Unit)?, it: View) {
        dialog.dismiss()
        function?.invoke(false)
    }

    private fun onAcceptClick(dialog: AdvanceDialog, function: ((Boolean) -> Unit)?, it: View) {
        LogUtil.d("==")
        dialog.dismiss()
        function?.invoke(true)
    }

    private fun onDialogDismiss(listener: DialogInterface.OnDismissListener?, dialog: AdvanceDialog, it: DialogInterface) {
        // Every close path ends here, so the countdown stops however the dialog was dismissed.
        pollTimer?.cancel()
        listener?.onDismiss(dialog)
    }

}
