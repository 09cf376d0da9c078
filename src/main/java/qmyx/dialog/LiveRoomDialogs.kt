/*
 * Shows the lucky-bag flow on a live-video screen as three full-screen dialogs. showOpenDialog
 * displays the bag with the host's avatar and name and a grab button. Tapping the button sends the
 * bag id to the server inside the activity's lifecycleScope, closes the first dialog, and opens
 * the success or failure dialog according to the reply's code. All three dialogs follow the same
 * setup: inflate a layout, fill avatar and name with fallbacks, wire the close button, then show
 * the dialog, stretch its window to match the parent over a transparent background, and start a
 * scale-in animation.
 */
package qmyx.dialog

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import com.evsazo.bcfa.measurement.LiveVideoDetailActivity
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import app.api.ApiEndpoints
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.launch
import app.http.HttpClient
import app.http.SimpleRequest

object LiveRoomDialogs {

    /**
     * 福袋开启弹窗，点击后请求领取并展示结果
     */
    fun showOpenDialog(
        context: LiveVideoDetailActivity,
        packId: String,
        pic: String?,
        userName: String?
    ) {
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_live_open, null)
        // Each call builds a new dialog and keeps nothing between calls; the click handlers below
        // capture this instance so they can dismiss it.
        var rootView = AdvanceDialog(context, R.style.MyDialogStyle)
        val ivBG = dialogView.findViewById<CustomImageView>(R.id.iv_bg)
        val userPic = dialogView.findViewById<CustomImageView>(R.id.user_pic)
        val tvUserName = dialogView.findViewById<TextView>(R.id.user_name)
        val qiang = dialogView.findViewById<View>(R.id.iv_qiang)
        val iv_anim_fireworks = dialogView.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
        ivBG.setImage(R.drawable.ic_live_fudai_big)
        iv_anim_fireworks.loadBitmap()
        userPic.disableDefaultPlaceholder()
        // A null or empty avatar URL falls back to the bundled logo drawable; both result dialogs
        // repeat the same rule.
        if (pic.isNullOrEmpty()) {
            userPic.setImage(R.drawable.ic_invite_logo)
        } else {
            userPic.setImage(pic)
        }
        // A null or empty name shows a fixed default name instead of a blank line.
        if (userName.isNullOrEmpty()) {
            tvUserName.setText("优品汇")
        } else {
            tvUserName.setText(userName)
        }

        val iv_close = dialogView.findViewById<CustomImageView>(R.id.iv_close)
        iv_close.setOnClickListener { dd ->
            rootView?.dismiss()
        }
        if (qiang != null) {
            qiang.setOnClickListener { dd ->
                if (BtnClickUtil.isFastClick(context, dd)) {
                    // Launching in the activity's lifecycleScope ties the request to the activity,
                    // so it is cancelled if the activity is destroyed before the reply arrives.
                    context.lifecycleScope.launch {
                        // The activity's showDialog and cleanDialog surround the network call;
                        // cleanDialog runs before the branch below, so it runs for both success
                        // and failure replies.
                        context.showDialog()
                        val params = SimpleRequest()
                        params.put("luckyBagId", packId)
                        val response = HttpClient.getInstance(context).request<JSONObject>(
                            ApiEndpoints.BCFA_LIVE_ROOM_LUCKYBAG,
                            params,
                            JSONObject::class.java, false
                        )
                        context.cleanDialog()
                        // Dismissal is wrapped so that an error while closing the first dialog
                        // cannot stop the result dialog from opening.
                        try {
                            rootView?.dismiss()
                        } catch (e: Throwable) {

                        }
                        val code = response?.getIntValue("code")
                        // Only a reply whose code is exactly 200 counts as success; a null reply,
                        // or a code of 500, goes to the fail dialog with the reply's message as
                        // its title.
                        if (code == null || code != 200) {
                            val amount = response?.getString("message")
                            buildOpenFailDialog(context, pic, userName, amount)
                        } else {
                            // On success the data field holds the amount; a missing value becomes
                            // "0", which MoneyUtil.moneyPrice then formats.
                            val amount = response?.getString("data") ?: "0"
                            buildOpenSuccessDialog(context, amount, pic, userName)
                        }
                    }
                }
            }
        }
        rootView.setContentView(dialogView)
        // Stops the repeating pulse on the grab button however the dialog is closed.
        rootView.setOnDismissListener { dialog ->
            qiang.clearAnimation()
        }
        try {
            rootView?.show()
            // Window attributes are read after show(); a null window throws here and, like any
            // other error in this block, is only printed.
            val dialogWindow = rootView!!.window!!
            val params = dialogWindow.getAttributes()
            // A ColorDrawable of color 0 is fully transparent, so only the inflated layout is
            // visible over the activity.
            dialogWindow.setBackgroundDrawable(ColorDrawable(0))

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT

            dialogWindow.setAttributes(params)
            // The whole view scales in once, while the grab button gets its own repeating scale
            // animation.
            var animat = AnimationUtils.loadAnimation(context, R.anim.anim_butie_dialog_scale_in)
            var animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_repeat)
            dialogView.startAnimation(animat)
            qiang.startAnimation(animation)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the won amount, formatted by MoneyUtil.moneyPrice, with the same avatar, name and
     * close rules as the opening dialog but without a grab button.
     */
    private fun buildOpenSuccessDialog(
        context: LiveVideoDetailActivity,
        amuont: String?,
        pic: String?,
        user: String?
    ) {
        var dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_live_open_success, null)
        var rootView = AdvanceDialog(context, R.style.MyDialogStyle)
        val ivBG = dialogView.findViewById<CustomImageView>(R.id.iv_bg)
        val userPic = dialogView.findViewById<CustomImageView>(R.id.user_pic)
        val userName = dialogView.findViewById<TextView>(R.id.user_name)
        val amunt = dialogView.findViewById<TextView>(R.id.tv_amount)
        val iv_anim_fireworks = dialogView.findViewById<RotateSelfView>(R.id.iv_anim_fireworks)
        amunt.setText(MoneyUtil.moneyPrice(amuont))
        ivBG.setImage(R.drawable.ic_live_fudai_big)
        iv_anim_fireworks.loadBitmap()
        userPic.disableDefaultPlaceholder()
        if (pic.isNullOrEmpty()) {
            userPic.setImage(R.drawable.ic_invite_logo)
        } else {
            userPic.setImage(pic)
        }
        if (user.isNullOrEmpty()) {
            userName.setText("优品汇")
        } else {
            userName.setText(user)
        }
        val iv_close = dialogView.findViewById<CustomImageView>(R.id.iv_close)
        iv_close.setOnClickListener { dd ->
            rootView?.dismiss()
        }
        rootView.setContentView(dialogView)
        try {
            rootView?.show()
            val dialogWindow = rootView!!.window!!
            val params = dialogWindow.getAttributes()
            dialogWindow.setBackgroundDrawable(ColorDrawable(0))

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT

            dialogWindow.setAttributes(params)
            var animat = AnimationUtils.loadAnimation(context, R.anim.anim_butie_dialog_scale_in)
            dialogView.startAnimation(animat)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The amount parameter carries the server message; it replaces the title only when non-empty,
     * otherwise the layout's own title stays.
     */
    private fun buildOpenFailDialog(
        context: LiveVideoDetailActivity,
        pic: String?,
        user: String?,
        amount: String?
    ) {
        var dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_live_open_fail, null)
        var rootView = AdvanceDialog(context, R.style.MyDialogStyle)
        val ivBG = dialogView.findViewById<CustomImageView>(R.id.iv_bg)
        val userPic = dialogView.findViewById<CustomImageView>(R.id.user_pic)
        val userName = dialogView.findViewById<TextView>(R.id.user_name)
        val iv_title = dialogView.findViewById<TextView>(R.id.iv_title)
        if (!amount.isNullOrEmpty()) {
            iv_title.setText(amount)
        }
        // The failure dialog uses the small bag image and loads no fireworks view, unlike the
        // other two dialogs.
        ivBG.setImage(R.drawable.ic_live_fudai_small)
        userPic.disableDefaultPlaceholder()
        if (pic.isNullOrEmpty()) {
            userPic.setImage(R.drawable.ic_invite_logo)
        } else {
            userPic.setImage(pic)
        }
        if (user.isNullOrEmpty()) {
            userName.setText("优品汇")
        } else {
            userName.setText(user)
        }
        val iv_close = dialogView.findViewById<CustomImageView>(R.id.iv_close)
        iv_close.setOnClickListener { dd ->
            rootView?.dismiss()
        }
        rootView.setContentView(dialogView)
        try {
            rootView?.show()
            val dialogWindow = rootView!!.window!!
            val params = dialogWindow.getAttributes()
            dialogWindow.setBackgroundDrawable(ColorDrawable(0))

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT

            dialogWindow.setAttributes(params)
            var animat = AnimationUtils.loadAnimation(context, R.anim.anim_butie_dialog_scale_in)
            dialogView.startAnimation(animat)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
