package com.evsazo.bcfa.issue

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceDialog
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil
import com.evsazo.lwblibrary.widget.image.CustomImageView
import qmyx.router.Router

class IssueListActivity2 {

    class UsersAnimation {
        class UsersAnimationCoroutine(private val activity: IssueListActivity2) {
            fun start() {
                // Without avatars there is nothing to animate, so the row is left untouched.
                if (activity.avatarUrls.isEmpty()) return
                val childCount = activity.findViewById<LinearLayout>(R.id.ll_users).childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        // The first child only fades in with alphaAnimation, and every later child
                        // slides in with inAnimation.
                        if (i == 0) {
                            activity.findViewById<LinearLayout>(R.id.ll_users).getChildAt(i).startAnimation(activity.alphaAnimation)
                        } else {
                            activity.findViewById<LinearLayout>(R.id.ll_users).getChildAt(i).startAnimation(activity.inAnimation)
                        }
                    }
                }
            }
        }
    }

    class PublishDialog(private val context: Context, private val activity: IssueListActivity2) {

        private fun dismissDialog(dialog: AdvanceDialog, view: View) {
            dialog.dismiss()
        }

        private fun openGuideVideo(dialog: AdvanceDialog, view: View) {
            dialog.dismiss()
            Router.getInstance()
                .build("/qmyx/webview/activity")
                .withString("url", "https://img.shop.example/other/9055901910814215a75743f510e43cfc.mp4")
                .withString("title", "亲测指南")
                .navigation()
        }

        /**
         * If a refresh finished while the dialog was up, its tip was held back, so it is shown now
         * with the current goodsBean.
         */
        private fun onPublishDialogDismissed(activity: IssueListActivity2, di: DialogInterface) {
            activity.isLoaded = false
            if (activity.isRefreshing) {
                activity.isRefreshing = false
                activity.showTip(activity.goodsBean)
            }
        }

        fun show() {
            // The dialog appears at most once, because the flag is only written after a show that
            // did not throw.
            val isFirstPublishLoaded = SharedPreUtil.get("key_is_publish_dialog_shown", false)
            if (isFirstPublishLoaded) {
                return
            }
            val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_publish_tips, null)
            val dialog = AdvanceDialog(context, R.style.MyDialogStyle)

            val iv_bg = dialogLayout.findViewById<CustomImageView>(cn.jiguang.imui.R.id.iv_bg)
            val iv_close = dialogLayout.findViewById<CustomImageView>(cn.jiguang.imui.R.id.iv_close)
            val tv_look = dialogLayout.findViewById<View>(R.id.tv_look)

            iv_bg?.setUseDefaultPlaceholder(false)
            iv_bg.setImage("https://img.shop.example/app/static/android/ic_publish_dialog_bg.webp")

            iv_close.setOnClickListener { view ->
                dismissDialog(dialog, view)
            }
            iv_bg.setOnClickListener { view ->
                openGuideVideo(dialog, view)
            }

            dialog.setContentView(dialogLayout)
            // A touch outside does not close the dialog, but back does, and both paths run the
            // dismiss listener.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            dialog.setOnDismissListener {
                onPublishDialogDismissed(activity, it)
            }

            try {
                dialog.show()
                // This is set after show(), so if showing throws, the flag stays false and the
                // dialog is tried again next time.
                SharedPreUtil.set("key_is_publish_dialog_shown", true)
                activity.isLoaded = true
                val window = dialog.window!!
                val windowLp = window.attributes
                // The window is stretched to full screen on both axes after show(), so the
                // background image fills the display.
                windowLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                windowLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = windowLp
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
