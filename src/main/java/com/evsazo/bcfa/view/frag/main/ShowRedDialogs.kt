/*
 * Runs the home-screen promotion dialog sequence. showRedDialogs waits 500 ms, then
 * shouldStopRedPackTask picks a dialog from a stored step index and per-day date markers in
 * SharedPreUtil; a true result cancels the progress timer. The one-point tip sets the index to 1
 * and the zero tip sets it to 3, each storing today's yyyyMMdd string under its own key.
 * markDialogShown sets the index to 2 and starts the red-pack check. Dialogs appear only while the
 * home tab is selected, and logged-out users can only get the one-point tip.
 */
package com.evsazo.bcfa.view.frag.main

import androidx.viewpager.widget.ViewPager

import com.evsazo.bcfa.R
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.MainTabSwitch
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.BaseJumpUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.delay
import app.invite.BuTieDialog
import app.invite.NewcomerDialogs
import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 首页多弹窗: 根据缓存的 index 及当天是否已提示, 依次弹出 领取1元免单 / 领取0元福利
 */

suspend fun HomeShoppingFragment.showRedDialogs() {
    // needPause guards against re-entry: a second call during the 500 ms wait returns at once
    // instead of stacking another dialog.
    if (needPause) {
        return
    }
    needPause = true

    delay(500)

    // The result is false when the home tab is not selected, when the user is logged out, or after
    // markDialogShown; in those cases the timer is left running.
    if (shouldStopRedPackTask()) {
        cancelProgressTimer()
    }

    needPause = false
}

private suspend fun HomeShoppingFragment.shouldStopRedPackTask(): Boolean {

    if (!isHomeTabSelected()) {
        // 不是当前界面 不弹窗
        return false
    }

    // 未登录 当天未提示过则直接展示领取1元免单
    if (!UserInfoCache.isLogin(requireActivity())) {
        val day1Pay = SimpleDateFormat("yyyyMMdd").format(Date())
        val oldOnePayDay = SharedPreUtil.get("key_1point_tip_day", "")
        if (day1Pay != oldOnePayDay) {
            showOnePointTip()
        }
        return false
    }
    // The default of 0 sends a fresh install to the 0,3 branch. Values outside 0 to 3 fall to else
    // and return true without showing anything.
    val oldIndex = SharedPreUtil.get("key_home_dialogs_index", 0)

    LogUtil.d("showRedDialogs", "index=$oldIndex")
    when (oldIndex) {
        //default
        0, 3 -> {
            val day1Pay = SimpleDateFormat("yyyyMMdd").format(Date())
            val oldOnePayDay = SharedPreUtil.get("key_1point_tip_day", "")
            // The one-point tip is offered only when hasPayOrderCheck is false and its date key
            // does not already hold today's string.
            val canShowOnePointDialog = !NewcomerDialogs.hasPayOrderCheck(requireActivity())
            if (canShowOnePointDialog && day1Pay != oldOnePayDay) {
                // 领取1元免单
                showOnePointTip()
                return true
            }

            val tempResult =
                (requireActivity() as BaseActivity).run { BuTieDialog.loadTaskStatus(this) }
            // When loadTaskStatus returns false the sequence ends: the index becomes 2 and
            // checkRedPackTask runs.
            if (!tempResult) {
                markDialogShown()
                return false
            }
            val day0Data = SimpleDateFormat("yyyyMMdd").format(Date())
            val oldZeroDay = SharedPreUtil.get("key_zero_tip_day", "")
            if (day0Data != oldZeroDay) {
                // 领取0元福利
                showZeroPointTip()
                return true
            }

            // Both tips are already done for today, yet the result is still true, so the timer
            // gets cancelled.
            return true
        }
        // 领取0元福利 -> 领取1元免单
        2 -> {
            val day0Data = SimpleDateFormat("yyyyMMdd").format(Date())
            val oldZeroDay = SharedPreUtil.get("key_zero_tip_day", "")
            // If the zero tip already ran today, try the one-point tip; otherwise show the zero
            // tip, which moves the index to 3.
            if (day0Data == oldZeroDay) {
                // 领取1元免单
                val oldOnePayDay = SharedPreUtil.get("key_1point_tip_day", "")
                val canShowOnePointDialog = !NewcomerDialogs.hasPayOrderCheck(requireActivity())
                // day0Data holds today's string, so this is the same once-per-day check applied to
                // the one-point key.
                if (canShowOnePointDialog && day0Data != oldOnePayDay) {
                    showOnePointTip()
                    return true
                }

                //用完任务
                markDialogShown()
                return false
            }
            // 领取0元福利
            showZeroPointTip()
            return true
        }
        // 领取0元福利 -> 领取1元免单
        1 -> {

            val tempResult =
                (requireActivity() as BaseActivity).run { BuTieDialog.loadTaskStatus(this) }
            if (!tempResult) {
                markDialogShown()
                return false
            }
            val day0Data = SimpleDateFormat("yyyyMMdd").format(Date())
            val oldZeroDay = SharedPreUtil.get("key_zero_tip_day", "")
            // Example: a one-point tip has stored index 1; on the next call, with loadTaskStatus
            // true and no zero tip yet today, the fireworks dialog shows and index 3 is stored.
            if (day0Data != oldZeroDay) {
                // 领取0元福利
                showZeroPointTip()
                return true
            }

            // 领取1元免单
            val oldOnePayDay = SharedPreUtil.get("key_1point_tip_day", "")
            val canShowOnePointDialog = !NewcomerDialogs.hasPayOrderCheck(requireActivity())
            if (canShowOnePointDialog && day0Data != oldOnePayDay) {
                showOnePointTip()
            }
            // The result is true whether or not the one-point tip was shown.
            return true
        }
        else -> {
            return true
        }
    }
}

private fun HomeShoppingFragment.markDialogShown() {
    //用完任务 开启红包领取流程
    checkRedPackTask()
    // Index 2 sends the next call into the 2 branch.
    SharedPreUtil.set("key_home_dialogs_index", 2)
}

/**
 * 领取1元免单
 */
private fun HomeShoppingFragment.showOnePointTip() {
    val curDay1Pay = SimpleDateFormat("yyyyMMdd").format(Date())
    // The click handler checks login again when clicked: logged-out users go to login, while
    // others open the onePointPay page through the webview route and the anim dialog is dismissed.
    BuTieDialog.showCountdownDialog(requireActivity()) {
        if (!UserInfoCache.isLogin(requireActivity())) {
            BaseJumpUtil.startLogin(requireActivity())
        } else {
            ARouter.getInstance().build("/qmyx/webview/activity").withString("url", UrlConfig.getH5PagesUrl() + "onePointPay/index.html").navigation()
            BuTieDialog.dismissAnimDialog()
        }
    }
    // The date and index are stored as soon as the dialog is requested rather than on click, so
    // the tip counts as shown even if the user never taps it.
    SharedPreUtil.set("key_1point_tip_day", curDay1Pay)
    SharedPreUtil.set("key_home_dialogs_index", 1)
}

/**
 * 领取0元福利
 */
private fun HomeShoppingFragment.showZeroPointTip() {
    val curDay = SimpleDateFormat("yyyyMMdd").format(Date())
    // On click, this posts a MainTabSwitch for tab 0, moves the viewpager to page 0 when the view
    // exists, and calls finishWithoutMainActivity.
    BuTieDialog.showFireworksDialog(requireActivity()) {
        EventBus.getDefault().post(MainTabSwitch(0, 1, "购物"))
        view?.findViewById<ViewPager?>(R.id.viewpager)?.setCurrentItem(0)
        ActivityUtil.finishWithoutMainActivity()
    }
    // As with the one-point tip, these keys are written when the dialog is requested, not when it
    // is clicked.
    SharedPreUtil.set("key_zero_tip_day", curDay)
    SharedPreUtil.set("key_home_dialogs_index", 3)
}
