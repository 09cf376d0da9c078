/*
 * Shows a full-screen, non-cancelable result dialog with a photo and a title, then closes it
 * automatically. Once shown, the content scales in, and the background then switches between two
 * rotation animations with no end, each one starting the other when it finishes. A main-scope
 * coroutine dismisses the dialog after 2.7 seconds and then calls onDismiss. If the content view
 * is detached from its window first, that coroutine is cancelled. Any exception during showing or
 * setup is caught and printed.
 */
package qmyx.result

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.setImage
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.MainScope

object ResultDialog {
    fun showResult(context: Context, imgUrl: String?, title: String?, onDismiss: (() -> Unit)? = null) {
        val view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.dialog_lottery_result, null)
        val dialog = AdvanceDialog(context, ResourceIds.StyleIds.dialog_style)
        val ivBg = view.findViewById<OriginalImageView>(ResourceIds.ViewIds.iv_bg)
        val ivPhoto = view.findViewById<CustomImageView>(ResourceIds.ViewIds.iv_photo)
        val tvTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_title)
        ivBg?.setImage("https://img.shop.example/app/static/android/bg_tollery_result.png")
        ivPhoto.disableDefaultPlaceholder()
        // A null or empty imgUrl falls back to the bundled default photo.
        if (imgUrl.isNullOrEmpty()) {
            ivPhoto.setImage(ResourceIds.DrawableIds.default_photo)
        } else {
            ivPhoto.setImage(imgUrl)
        }
        title?.let { tvTitle.text = it }
        // Back presses cannot close it; the timed coroutine below dismisses it.
        dialog.setCancelable(false)
        dialog.setContentView(view)

        try {
            dialog.show()
            // Attributes are set after show(), when the window exists. A value of -1 is
            // MATCH_PARENT, so the dialog fills the screen.
            dialog.window!!.attributes.apply {
                width = -1
                height = -1
                dialog.window!!.attributes = this
            }

            val scaleShow = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.scale_show)
            val rotate = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.rotate)
            val rotateSmall = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.rotate_small)

            scaleShow.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) { ivBg.startAnimation(rotate) }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            // rotate and rotateSmall restart each other when they end, so the background keeps
            // turning for as long as the view is animating.
            rotate.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) { ivBg.startAnimation(rotateSmall) }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            rotateSmall.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) { ivBg.startAnimation(rotate) }
                override fun onAnimationRepeat(animation: Animation?) {}
            })

            view.startAnimation(scaleShow)

            // 2.7 秒后关闭弹窗
            val job = MainScope().launch {
                delay(2700L)
                dialog.dismiss()
                onDismiss?.invoke()
            }
            // Stop the pending close when the dialog's view leaves its window.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                // Cancelling here also skips onDismiss, because it runs only after the delay has
                // completed.
                override fun onViewDetachedFromWindow(v: View) { job.cancel() }
            })
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
