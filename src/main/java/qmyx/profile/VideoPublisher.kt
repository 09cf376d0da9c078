/*
 * Starts video recording by fetching measurements of type VIDEO and opening the measurement video
 * screen with the first result. publishVideo shows a dialog on BaseActivity hosts. PublishCallback
 * clears that dialog when the fetch completes, toasts errors and navigates only when the first
 * item is a MeasurementBean. The other entry points post MainTabVLOG on EventBus, and
 * returnToMainTab also finishes the non-main activities.
 */
package qmyx.profile

import android.app.Activity
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.event.MainTabVLOG
import com.evsazo.lwblibrary.bean.video.BaseMeasurementListBean
import com.evsazo.lwblibrary.bean.video.MeasurementBean
import com.evsazo.lwblibrary.bean.video.PublishParam
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import org.greenrobot.eventbus.EventBus
import app.video.measure.MeasurementRepository
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 视频发布助手
 * 职责：管理开始拍时的逻辑（跳转、事件通知）
 */
object VideoPublisher {

    /**
     * 开始拍
     */
    fun publish(activity: Activity) {
        publishVideo(activity, null)
    }

    /**
     * 开始视频录制：获取测量列表并跳转
     */
    fun publishVideo(activity: Activity, publishParam: PublishParam?) {
        // Only a BaseActivity has this dialog, and PublishCallback.onComplete removes it under the
        // same check.
        if (activity is BaseActivity) {
            activity.showDialog()
        }
        // The result arrives through PublishCallback, which keeps the activity for toasts and
        // dialog cleanup.
        MeasurementRepository.fetchMeasurements(
            activity,
            "",
            "VIDEO",
            "-1",
            "",
            "0",
            "",
            false,
            1,
            PublishCallback(publishParam, activity)
        )
    }

    /**
     * 回到主界面并切换tab
     */
    fun returnToMainTab() {
        // The event is posted before the activities other than main are finished.
        EventBus.getDefault().post(MainTabVLOG())
        ActivityUtil.finishWithoutMainActivity()
    }

    /**
     * 发送携带发布参数的主界面tab事件
     */
    fun postPublishParam(activity: Activity, publishParam: PublishParam) {
        EventBus.getDefault().post(MainTabVLOG(publishParam))
    }

    private class PublishCallback(
        private val publishParam: PublishParam?,
        private val activity: Activity
    ) : MeasurementRepository.ListLoadCallback() {

        override fun onError(error: String) {
            TCToastUtils.showToast(activity, error)
        }

        override fun onComplete() {
            if (activity is BaseActivity) {
                activity.cleanDialog()
            }
        }

        override fun onLoaded(measurementListBean: BaseMeasurementListBean) {
            val data = measurementListBean.data
            // A null or empty list, or a first item that is not a MeasurementBean, does nothing
            // beyond the dialog cleanup in onComplete.
            if (data?.isNotEmpty() == true) {
                val bean = data[0]
                if (bean is MeasurementBean) {
                    LogUtil.d("gotoVideo", "g")
                    // When a publish parameter is given, activities other than main are finished
                    // before navigating. A null parameter is still passed along as the
                    // publishParam extra.
                    if (publishParam != null) {
                        ActivityUtil.finishWithoutMainActivity()
                    }
                    ARouter.getInstance()
                        .build("/qmyx/measurement/video/Activity")
                        .withParcelable("measurementBean", bean)
                        .withParcelable("publishParam", publishParam)
                        .navigation()
                }
            }
        }
    }
}
