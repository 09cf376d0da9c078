/*
 * Turns the end of a dialog animation into a chain of fragment calls; the start and repeat
 * callbacks do nothing.
 */
package com.evsazo.bcfa.view.frag.main

import android.app.Dialog
import android.view.animation.Animation

/**
 * 弹窗动画结束监听器
 *
 * 职责：动画结束后关闭弹窗，重置进度，并在 1500 毫秒后启动金额数字增长动画
 *
 * @param dialog 弹窗对象
 * @param fragment 首页Fragment实例
 * @param amount 金额
 */
class DialogAnimationListener(
    private val dialog: Dialog,
    private val fragment: HomeShoppingFragment,
    private val amount: String,
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        dialog.dismiss()
        fragment.setRedPackProgress(0)
        // Progress is reset to 0 first, then runs for 1500; on completion the count-up to amount
        // starts, and its own completion stops the task.
        fragment.startRedPackProgress(1500) {
            fragment.startRedPackCountUp(amount) {
                fragment.stopRedPackTask()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // 动画重复时不做处理
    }

    override fun onAnimationStart(animation: Animation?) {
        // 动画开始时不做处理
    }
}
