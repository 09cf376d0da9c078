/*
 * Shows a full-screen, non-cancelable lottery result dialog with a user avatar and nickname, runs
 * a looping scale animation, then closes itself after a fixed delay and calls the optional
 * listener. The views are filled first. Then the dialog is shown and its window resized, and then
 * the animation chain and the dismiss coroutine start. A detach listener on the content view
 * cancels that coroutine. Any exception thrown after the content is set is printed and swallowed.
 */
package com.evsazo.lwblibrary.widget.lottery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.evsazo.lwblibrary.R
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object LotteryDialog {

    /**
     * Show the Lottery Dialog
     */
    fun show(
        context: Context, iconUrl: String?, nickName: String?, listener: (()->Unit)? = null
    ) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the window size is set explicitly after showing instead.
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_lottery, null)
        //自定义dialog
        val dialog = AdvanceDialog(context, R.style.MyDialogStyle)

        //获取控件
        val ivBg = view.findViewById<OriginalImageView>(R.id.iv_bg)
        val ivIcon = view.findViewById<CustomImageView>(R.id.iv_icon)
        val tvNick = view.findViewById<TextView>(R.id.tv_nick)

        // The background view is null-checked and only gets the remote image when the layout
        // contains it.
        if(ivBg != null) ivBg.setImage("https://img.app.example/app/static/android/bg_tollery_result.png")
        ivIcon.clear()
        // A null or empty URL falls back to the bundled default avatar drawable.
        if(iconUrl.isNullOrEmpty()){
            ivIcon.setImage(R.drawable.icon_user_defualt)
        }else{
            ivIcon.setImage(iconUrl)
        }
        // A null nickname leaves whatever text the layout already defines.
        if(nickName != null)  tvNick.text = nickName

        //设置dialog对应的xml
        dialog.setCancelable(false)
        dialog.setContentView(view)

        try {
            dialog.show()
            // The non-null assertion throws if the dialog has no window; the catch below absorbs
            // it, leaving the dialog shown with no animation or auto-dismiss.
            val window: Window = dialog.window!!
            val layoutParams = window.attributes
            layoutParams.apply {
                // MATCH_PARENT on both dimensions makes the dialog window cover the whole screen.
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            window.attributes = layoutParams

            //添加动画
            val aniIn = AnimationUtils.loadAnimation(context, R.anim.anim_lottery_dialog_scale_in)
            val aniOut = AnimationUtils.loadAnimation(context, R.anim.anim_lottery_dialog_icon_scale_out)
            val aniIconIn = AnimationUtils.loadAnimation(context, R.anim.anim_lottery_dialog_icon_scale_in)

            //背景图在缩小和放大之间循环
            aniIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                // Once the whole view's entry animation ends, only the background keeps animating.
                override fun onAnimationEnd(animation: Animation?) {
                    ivBg?.startAnimation(aniOut)
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            aniOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // aniOut and aniIconIn restart each other on the background, so it pulses
                    // until the view goes away.
                    ivBg?.startAnimation(aniIconIn)
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            aniIconIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    ivBg?.startAnimation(aniOut)
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            // The entry animation runs on the whole content view, not just the background.
            view.startAnimation(aniIn)

            val job = MainScope().launch {
                // About 2.7 seconds after showing, the dialog closes and then the listener fires,
                // in that order.
                delay(2700)
                dialog.dismiss()
                listener?.invoke()
            }
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                // If the view leaves its window before the delay ends, the job is cancelled, so
                // neither the dismiss nor the listener runs.
                override fun onViewDetachedFromWindow(v: View) {
                    job.cancel()
                }
            })
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

}
