/*
 * Connects an APK download to the screen: each progress event updates a ProgressPopup percentage.
 * A failure dismisses the popup and toasts the error. A success dismisses it and hands the saved
 * file to SettingActivity.installApk.
 */
package com.evsazo.bcfa.member.setting

import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import qmyx.model.Progress
import app.http.EmptyCallback
import com.alibaba.fastjson.JSONObject
import qmyx.popup.ProgressPopup
import java.io.File

class ApkDownloadCallback (
    private val file: File?,
    private val progressPopup: ProgressPopup,
    private val activity: SettingActivity
) : EmptyCallback()
    {
        override fun onProgress(progress: Progress) {
            super.onProgress(progress)
            val progressFloat = (progress.currentSize.toFloat() / progress.totalSize).toFloat()
            // Turns the downloaded fraction into a whole percentage: 512 of 1024 bytes gives 0.5,
            // and if the "#.##" pattern keeps that value, the popup gets 50.
            val progressInt = (MoneyUtil.floatTomoney(progressFloat, "#.##") * 100).toInt()
            progressPopup?.setProgress(progressInt)
        }

        override fun onFail(error: String) {
            progressPopup?.dismiss()
            TCToastUtils.showToast(activity, error)
            LogUtil.getInstance().d("==down error:$error")
        }

        override fun onFinish() {
        }

        override fun onSuccess(dataObj: JSONObject) {
            LogUtil.getInstance().d("==onSuccess apk:$file")
            progressPopup?.dismiss()
            file?.run { activity?.installApk(this) }
        }

    }
