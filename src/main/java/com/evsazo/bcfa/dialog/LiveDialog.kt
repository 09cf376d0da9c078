/*
 * Shows a full-screen lucky-bag prompt for a live room and, after the claim request, a failure or
 * a success dialog. showOpenDialog is the only public entry point. Tapping iv_qiang launches a
 * coroutine in the activity's lifecycleScope that shows the activity's loading dialog, sends the
 * bag id, clears the loading state, dismisses the prompt and picks the result dialog from the
 * response code. All three dialogs share the avatar and nickname fallbacks and the same window
 * setup: a transparent background, MATCH_PARENT in both directions, and a scale-in animation. No
 * state is kept between calls.
 */
package com.evsazo.bcfa.dialog

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSONObject
import com.evsazo.bcfa.R
import com.evsazo.bcfa.measurement.LiveVideoDetailActivity
import app.api.ApiEndpoints
import com.evsazo.lwblibrary.http.Api
import com.evsazo.lwblibrary.http.LHttpParams
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.widget.RotateSelfView
import com.evsazo.lwblibrary.widget.image.CustomImageView

import kotlinx.coroutines.launch

object LiveDialog {

    /**
     * packId is sent as luckyBagId; headImg and nickname are passed unchanged to whichever result
     * dialog follows.
     */
    fun showOpenDialog(context: LiveVideoDetailActivity, packId:String ,headImg:String? ,nickname:String?){
        // The view is inflated without a parent, so its root layout size is not applied; the
        // window is sized after show() instead.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_live_open, null)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        // These ids come from cn.jiguang.imui's R class, and the unchecked casts throw if
        // dialog_live_open lacks any of them or uses another view type.
        val ivBg = view.findViewById(cn.jiguang.imui.R.id.iv_bg) as CustomImageView
        val ivPic = view.findViewById(cn.jiguang.imui.R.id.user_pic) as CustomImageView
        val ivQiang = view.findViewById<View>(R.id.iv_qiang)
        val ivUserName = view.findViewById(cn.jiguang.imui.R.id.user_name) as TextView
        val iv_anim_fireworks = view.findViewById(R.id.iv_anim_fireworks) as RotateSelfView
        ivBg.setImage(R.drawable.ic_live_fudai_big)
        iv_anim_fireworks.loadBitmap()
        ivPic.setCircleCrop()

        // A null or empty avatar falls back to a bundled logo, and a missing nickname falls back
        // to a fixed label; both result dialogs repeat these rules.
        if(headImg.isNullOrEmpty()) {
            ivPic.setImage(R.drawable.ic_invite_logo)
        }
        else {
            ivPic.setImage(headImg)
        }

        if(nickname.isNullOrEmpty()) {
            ivUserName.text = "示例商城"
        }
        else {
            ivUserName.text = nickname
        }

        val imageClose = view.findViewById(cn.jiguang.imui.R.id.iv_close) as CustomImageView
        imageClose.setOnClickListener { v ->
            dialog.dismiss()
        }
        ivQiang?.setOnClickListener {  v ->
            if (BtnClickUtil.isFastClick(context, v)) {
                // lifecycleScope cancels this coroutine when the activity is destroyed, so no
                // result dialog is built for a dead activity.
                context.lifecycleScope.launch {
                    context.showDialog()

                    val httpParams = LHttpParams()
                    httpParams.put("luckyBagId", packId)
                    val response = Api.getInstance(context).request(ApiEndpoints.BCFA_LIVE_ROOM_LUCKYBAG, httpParams, JSONObject::class.java,false)
                    // The loading state is cleared before the response is examined, so it ends on
                    // both outcomes; any exception from dismiss is swallowed so the result dialog
                    // is still built.
                    context.cleanDialog()
                    try {
                        dialog.dismiss()
                    }catch (e: Throwable){}

                    // A null response gives null != 200, so a missing response leads to the fail
                    // dialog with a null message, and that dialog keeps the layout's default
                    // title.
                    if (response?.getIntValue("code") != 200){
                        buildOpenFailDialog(context,headImg,nickname, response?.getString("message"))
                    }else{
                        // The data field is read as a string; if it is absent, "0" is shown as the
                        // amount.
                        buildOpenSuccessDialog(context,
                                response?.getString("data") ?: "0",headImg,nickname)
                    }

                }
            }
        }

        dialog.setContentView(view)
        // Stops the repeating animation on iv_qiang however the dialog is closed, whether by the
        // close icon or after a claim.
        dialog.setOnDismissListener { di ->
            ivQiang.clearAnimation()
        }
        // Window attributes are changed after show(), inside a guard, so a failure in show() or a
        // null window at window!! is printed rather than thrown. ColorDrawable(0) is fully
        // transparent, so only the inflated view is visible.
        try {
            dialog.show()
            //设置dialog宽度
            val window = dialog.window
            val layoutParams = window!!.attributes
            window.setBackgroundDrawable(ColorDrawable(0))
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            val scaleInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_butie_dialog_scale_in)
            val repeatAnim = AnimationUtils.loadAnimation(context, R.anim.anim_scale_repeat)
            // The whole view scales in once while iv_qiang keeps repeating its scale animation
            // until the dismiss listener clears it.
            view.startAnimation(scaleInAnim)
            ivQiang.startAnimation(repeatAnim)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * desc replaces the title only when it is non-empty; otherwise the title from
     * dialog_live_open_fail stays.
     */
    private fun buildOpenFailDialog(context: LiveVideoDetailActivity,
                                    headImg:String?, nickName:String?, desc:String?){
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_live_open_fail, null)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val ivBg = view.findViewById(cn.jiguang.imui.R.id.iv_bg) as CustomImageView
        val ivPic = view.findViewById(cn.jiguang.imui.R.id.user_pic) as CustomImageView
        val ivUserName = view.findViewById(cn.jiguang.imui.R.id.user_name) as TextView
        val ivTitle = view.findViewById(R.id.iv_title) as TextView
        if(!desc.isNullOrEmpty()) {
            ivTitle.text = desc
        }
        ivBg.setImage(R.drawable.ic_live_fudai_small)
        ivPic.setCircleCrop()

        if(headImg.isNullOrEmpty()) {
            ivPic.setImage(R.drawable.ic_invite_logo)
        }
        else {
            ivPic.setImage(headImg)
        }

        if(nickName.isNullOrEmpty()) {
            ivUserName.text = "示例商城"
        }
        else {
            ivUserName.text = nickName
        }

        val imageClose = view.findViewById(cn.jiguang.imui.R.id.iv_close) as CustomImageView
        imageClose.setOnClickListener { v ->
            dialog.dismiss()
        }

        dialog.setContentView(view)
        try {
            dialog.show()
            //设置dialog宽度
            val window = dialog.window
            val layoutParams = window!!.attributes
            window.setBackgroundDrawable(ColorDrawable(0))
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            val scaleInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_butie_dialog_scale_in)
            view.startAnimation(scaleInAnim)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Closing this dialog only dismisses it; no callback tells the caller that the amount was
     * seen.
     */
    private fun buildOpenSuccessDialog(
        context: LiveVideoDetailActivity, amount:String?,
        headImg:String?, nickName:String?
    ){
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_live_open_success, null)
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)
        val ivBg = view.findViewById(cn.jiguang.imui.R.id.iv_bg) as CustomImageView
        val ivPic = view.findViewById(cn.jiguang.imui.R.id.user_pic) as CustomImageView
        val ivUserName = view.findViewById(cn.jiguang.imui.R.id.user_name) as TextView
        val ivAmount = view.findViewById(cn.jiguang.imui.R.id.tv_amount) as TextView
        val iv_anim_fireworks = view.findViewById(R.id.iv_anim_fireworks) as RotateSelfView
        // amount arrives as a raw string from the response, or "0", and MoneyUtil.moneyPrice
        // formats it for display.
        ivAmount.text = MoneyUtil.moneyPrice(amount)
        ivBg.setImage(R.drawable.ic_live_fudai_big)
        iv_anim_fireworks.loadBitmap()
        ivPic.setCircleCrop()

        if(headImg.isNullOrEmpty()) {
            ivPic.setImage(R.drawable.ic_invite_logo)
        }
        else {
            ivPic.setImage(headImg)
        }

        if(nickName.isNullOrEmpty()) {
            ivUserName.text = "示例商城"
        }
        else {
            ivUserName.text = nickName
        }

        val imageClose = view.findViewById(cn.jiguang.imui.R.id.iv_close) as CustomImageView
        imageClose.setOnClickListener { v ->
            dialog.dismiss()
        }

        dialog.setContentView(view)
        try {
            dialog.show()
            //设置dialog宽度
            val window = dialog.window
            val layoutParams = window!!.attributes
            window.setBackgroundDrawable(ColorDrawable(0))
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            val scaleInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_butie_dialog_scale_in)
            view.startAnimation(scaleInAnim)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
