/*
 * Shows a full-screen animated invite dialog at most once per local calendar day, using shared
 * fields on BuTieDialog so it does not open over another dialog. The day is written to shared
 * preferences before anything is built, so a later failure still counts as today's showing. After
 * show(), a Timer updates the time text, and a chain of view animations starts whose listeners
 * receive the dialog, the views and the caller's callbacks. The dismiss listener cancels the timer
 * and clears every animation, whichever way the dialog closes.
 */
package app.invite

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.analytics.StatisticsUtil
import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import kotlin.jvm.internal.Ref

internal object NewerInviteDialog {
    fun show(activity: BaseActivity, onRefresh: ((Boolean) -> Unit)?, triggerInviteNewerAlert: ((Dialog, View, String) -> Unit)?) {
        // Returns at once while the shared switch is on; the switch is set to true a few lines
        // below, before the daily check.
        if (BuTieDialog.switchOn) {
            return
        }
        // A pending dialog that is still visible also blocks this one; a null or already dismissed
        // one does not.
        BuTieDialog.pendingDialog?.let {
            if (it.isShowing) {
                return
            }
        }
        BuTieDialog.switchOn = true
        // 展示过天数（当天展示过则不再展示）
        val storageShowNewerInviteDay =
            SharedPreUtil.getInstance(activity).getSharedPreference("key_newer_invite_dialog_day", "") as String
        // The yyyyMMdd pattern gives an eight-digit day string in the default time zone, so a
        // second call on the same local day compares equal and returns.
        val nowDay = SimpleDateFormat("yyyyMMdd").format(Date())
        if (storageShowNewerInviteDay == nowDay) {
            return
        }
        // Stored before inflating or showing, so even if show() throws below, the dialog is not
        // tried again until the next day.
        SharedPreUtil.getInstance(activity).put("key_newer_invite_dialog_day", nowDay)

        val detailParams = JSONObject().put("taskType", 5)
        // Inflated with a null parent; the full-screen size comes from the window attributes set
        // after show().
        val itemView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_newer_invite, null)
        val dialog = AdvanceDialog(activity, ResourceIds.StyleIds.dialog_style)
        val ivBg = itemView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_bg)
        val ivTxt = itemView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_txt)
        val ivHorseLamp = itemView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_horse_lamp)
        val ivWave = itemView.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_wave)
        val tvTime = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_time)
        val ivClose = itemView.findViewById<View>(ResourceIds.ViewIds.iv_close)
        ivBg?.setUseDefaultPlaceholder(false)
        ivBg?.setImage("https://img.mall.example/app/static/android/ic_invite_newer_dialog_bg.png")
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(itemView)
        // One Timer per showing; it is stopped by the dismiss listener, or in the catch block if
        // the dialog never appeared.
        val timer = Timer()
        dialog.setOnDismissListener {
            timer.cancel()
            ivBg.clearAnimation()
            ivWave.clearAnimation()
            ivTxt.clearAnimation()
            ivHorseLamp.clearAnimation()
        }

        try {
            dialog.show()
            StatisticsUtil.reportActivation(4, 76)
            // 每秒刷新一次时间文字
            timer.schedule(CountdownTimerTask(tvTime), 0, 1000)

            // The window exists only once the dialog has been shown, so the size is set here; a
            // null window throws into the catch block.
            val window = dialog.window!!
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp

            // Each animation sits in a Ref holder, so the listener objects built below share the
            // holder object with this method.
            val aScale = Ref.ObjectRef<Animation>()
            aScale.element = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.scale)
            val aRotate = Ref.ObjectRef<Animation>()
            aRotate.element = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.rotate)
            val aRotate1 = Ref.ObjectRef<Animation>()
            aRotate1.element = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.rotate_1)
            val aTranslate = Ref.ObjectRef<Animation>()
            aTranslate.element = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.translate)
            val aTranslate2 = Ref.ObjectRef<Animation>()
            aTranslate2.element = AnimationUtils.loadAnimation(activity, ResourceIds.AnimIds.translate_2)

            // Both translate steps are forced to 250 ms, whatever duration the animation resources
            // declare.
            aTranslate.element.duration = 250
            aTranslate2.element.duration = 250
            // A mutable int starting at 0, shared with the repeat listener on the scale animation.
            val count = Ref.IntRef()
            aScale.element.setAnimationListener(RepeatAnimationListener(count, ivBg, aScale))

            // Only this listener receives the dialog, the activity and both caller callbacks.
            aRotate.element.setAnimationListener(DismissAnimationListener(dialog, activity, onRefresh, triggerInviteNewerAlert))

            aTranslate.element.setAnimationListener(HideAfterAnimationListener(ivWave, aTranslate2))

            val aRope = Ref.IntRef()
            // aTranslate's listener holds aTranslate2 and this listener holds aTranslate again, so
            // each of the two translate animations is passed to the other's listener, along with
            // both rotate animations.
            aTranslate2.element.setAnimationListener(DoubleRoundAnimationListener(aRope, ivClose, ivWave, ivTxt, aRotate, ivHorseLamp, aRotate1, aTranslate))

            // Only these two animations are started here; the rotate animations and the second
            // translate are just handed to listeners.
            ivWave.startAnimation(aTranslate.element)
            ivBg.startAnimation(aScale.element)
        } catch (e: Throwable) {
            e.printStackTrace()
            // If show() failed, the dismiss listener will never run, so the timer is cancelled
            // here; if the dialog is up, dismissal still cancels it.
            if (!dialog.isShowing) timer.cancel()
        }
    }
}
