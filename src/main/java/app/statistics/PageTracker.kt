/*
 * Turns activity lifecycle callbacks into session and page start/end events, posted through
 * EventUploader. The isMinified and sessionActive flags decide when a session opens, on the first
 * resume after minimizing, and when it closes. When HookUtils.isCurrentActivity accepts a record,
 * it goes down the H5 path: the page info on top of the WebPathHistory stack is retimed, or a new
 * one is pushed, and H5 page events are sent. Any other record produces native screen events. The
 * H5 referrer and duration values come from the shared WebPathHistory stack, so pushes and peeks
 * must happen before the matching report.
 */
package app.statistics

import app.api.ApiEndpoints
import org.greenrobot.eventbus.EventBus
import app.scroll.hook.EventUploader
import app.scroll.hook.HookUtils
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.bean.event.SessionStatus
import com.evsazo.lwblibrary.utils.LogUtil
import qmyx.lifecycle.LifecycleManager

// ==================== PageTracker ====================
/**
 * 页面跟踪器
 *
 * 功能：
 * 1. 管理会话开始/结束上报
 * 2. 管理 Native 页面开始/结束上报
 * 3. 管理 H5 页面开始/结束上报
 */
object PageTracker {

    private const val TAG = "PageStatusChanged"

    // ==================== 全局会话状态 ====================
    private var isMinified = true
    /**
     * isMinified starts true, so the very first onPageResume opens a session. sessionActive is set
     * true on every resume and cleared only in reportSessionEnd, so a session is closed at most
     * once per open.
     */
    private var sessionActive = false

    /** 会话开始时生成的会话 ID */
    var sessionEntryPage: String? = null
        /**
         * Only reportSessionStart assigns this, and ending a session does not clear it, so it
         * keeps the last session's id until the next start.
         */
        private set

    /**
     * Stays null until the first session start; reportSessionEnd then falls back to the current
     * time, which gives a duration of 0.
     */
    private var sessionStartTime: Long? = null

    // ==================== Native 页面生命周期回调 ====================
    @JvmStatic
    fun onMinified() {
        // Whichever runs first with an active session, this method or onPagePause seeing
        // isMinified, ends the session; the cleared sessionActive flag stops the other from ending
        // it again.
        LogUtil.d(TAG, "onMinified")
        isMinified = true
        if (sessionActive) reportSessionEnd()
    }

    /**
     * Native 页面恢复
     * @param record ActivityRecord 页面记录
     */
    @JvmStatic
    fun onPageResume(record: ActivityRecord) {
        // The old value is kept so that dispatchPageStart can be told this resume also opened a
        // new session.
        val wasMinified = isMinified
        if (wasMinified) {
            isMinified = false
            reportSessionStart(record)
        }

        // A record accepted here restarts the H5 page on top of the history (a null url reuses the
        // top entry); any other record is reported as a native screen start.
        if (HookUtils.isCurrentActivity(record)) {
            checkDebugPageStart(record)
            dispatchPageStart(record, null, wasMinified)
        } else {
            reportPageStart(record)
        }
        sessionActive = true
    }

    /**
     * Native 页面暂停
     * @param record ActivityRecord 页面记录
     */
    @JvmStatic
    fun onPagePause(record: ActivityRecord) {
        LogUtil.d(TAG, "uploadOnPause")
        // Mirrors onPagePause's counterpart: accepted records close the top H5 page, others send a
        // native screen end.
        if (HookUtils.isCurrentActivity(record)) {
            updateH5PageTime(record, null)
            checkDebugPageEnd(record)
        } else {
            reportPageEnd(record)
        }
        if (isMinified && sessionActive) {
            // 如果 App 最小化，会话结束
            reportSessionEnd()
        }
    }

    // ==================== 公开 API ====================

    /**
     * 记录栈顶 H5 页面的暂停时间并上报页面结束
     */
    fun updateH5PageTime(record: ActivityRecord?, url: String?) {
        // Only peeks, never pops, so the entry stays on the stack to be resumed later; with an
        // empty stack nothing is timed or reported.
        val info = WebPathHistory.peek()
        info?.pauseTime = System.currentTimeMillis()

        info?.let { reportH5PageEnd(it) }
    }

    /**
     * H5 页面开始：新 URL 压栈，否则复用栈顶页面
     */
    fun dispatchPageStart(record: ActivityRecord?, url: String?, isH5Initate: Boolean) {
        var info: WebPageInfo?
        var isNewPage: Boolean
        // For a URL that WebPathHistory treats as new, the current top page is ended first, so its
        // end event goes out before the new page's start event.
        if (!url.isNullOrEmpty() && WebPathHistory.isNewUrl(url)) {
            // 新 URL：结束上一个页面并压栈
            updateH5PageTime(null, url)
            info = WebPageInfo(url)
            info.resumeTime = System.currentTimeMillis()
            // The entry used from here on is whatever push returns, not necessarily the object
            // built above.
            info = WebPathHistory.push(info)
            isNewPage = true
        } else if (record != null) {
            // 复用栈顶对象，只更新时间
            info = WebPathHistory.peek()
            // Resetting pauseTime to 0 marks the reused top entry as running again from the new
            // resumeTime.
            info?.pauseTime = 0L
            info?.resumeTime = System.currentTimeMillis()
            isNewPage = false
        } else {
            // With no new URL and no record nothing is retimed, and since info is null no start
            // event is sent.
            info = null
            isNewPage = true
        }

        info?.let { reportH5PageStart(it, isNewPage, isH5Initate) }
    }

    /**
     * Posts SessionStatus(true) before the new id and start time exist, so EventBus subscribers
     * see the event before sessionEntryPage changes.
     */
    private fun reportSessionStart(record: ActivityRecord) {
        LogUtil.d(TAG, "sessionStart")
        // 发送会话开始事件
        EventBus.getDefault().post(SessionStatus(true))

        // 生成并存储会话 ID
        sessionEntryPage = HookUtils.createUniqueId()
        sessionStartTime = System.currentTimeMillis()

        val body = JSONObject()
        LogUtil.d(TAG, body)
        EventUploader.reportEvent(body, ApiEndpoints.STATISTICAL_EVALUATION_SESSION_START)
    }

    @Synchronized
    private fun reportSessionEnd() {
        LogUtil.d(TAG, "sessionEnd")
        sessionActive = false
        EventBus.getDefault().post(SessionStatus(false))

        val currentTime = System.currentTimeMillis()
        // Duration is in milliseconds: a start at 10000 and an end at 25500 give 15500, which
        // HookUtils.toSeconds converts; a negative result, when the clock runs backwards, is
        // clamped to 0.
        var sessionDuration = currentTime - (sessionStartTime ?: System.currentTimeMillis())
        if (sessionDuration < 0) sessionDuration = 0L

        val body = JSONObject()
        body.put("sessionDuration", HookUtils.toSeconds(sessionDuration))

        LogUtil.d(TAG, body)
        EventUploader.reportEvent(body, ApiEndpoints.STATISTICAL_EVALUATION_SESSION_END)
    }

    // ==================== 内部辅助工具 =================
    private fun reportH5PageStart(info: WebPageInfo, isNewSession: Boolean, isH5Initate: Boolean) {
        // No H5 start is sent while scroll tracking is off, but dispatchPageStart has already
        // updated the history stack.
        if (!LifecycleManager.scrollTrackingEnabled) return

        val h5LastPage: String? = WebPathHistory.getPreviousUrl()
        val appLastPage: String? = PageTracker2.getLastPageName()
        LogUtil.d(TAG, "h5pageStart page=" + info.url + ", h5LastPage=" + h5LastPage
                + ", appLastPage=" + appLastPage)
        val body = JSONObject()
        EventUploader.addBrowserInfo(body)
        body.put("pageTitle", "")
        body.put("url", info.url)
        // The parameter receives dispatchPageStart's isNewPage. The previous H5 URL becomes the
        // referrer only for a new page or an H5-initiated resume, and only when that URL is
        // non-empty; in every other case the referrer is empty and the last app page name is used.
        if (isNewSession) {
            if (h5LastPage.isNullOrEmpty()) {
                // h5无referrer
                body.put("referrer", "")
                body.put("referrerScreenName", appLastPage)
                body.put("referrerScreenTitle", "")
                // The referrer fields are copied onto the WebPageInfo so that the stored page
                // stays consistent with what was uploaded.
                info.referrer = ""
                info.referrerScreenName = appLastPage
            } else {
                // h5有referrer
                body.put("referrer", h5LastPage)
                info.referrer = h5LastPage
                info.referrerScreenName = ""
            }

        } else {
            if (isH5Initate) {
                if (h5LastPage.isNullOrEmpty()) {
                    // h5无referrer
                    body.put("referrer", "")
                    body.put("referrerScreenName", appLastPage)
                    body.put("referrerScreenTitle", "")
                    info.referrer = ""
                    info.referrerScreenName = appLastPage
                } else {
                    // h5有referrer
                    body.put("referrer", h5LastPage)
                    info.referrer = h5LastPage
                    info.referrerScreenName = ""
                }

            } else {
                body.put("referrer", "")
                body.put("referrerScreenName", appLastPage)
                body.put("referrerScreenTitle", "")
                info.referrer = ""
                info.referrerScreenName = appLastPage
            }

        }
        // A page counts as an entry page exactly when the history has no previous URL, whatever
        // referrer was chosen.
        body.put("isEntryPage", h5LastPage.isNullOrEmpty())
        LogUtil.d(TAG, body)
        EventUploader.reportEvent(body, ApiEndpoints.STATISTICAL_EVALUATION_PAGE_START)
    }

    /**
     * Uses the same tracking switch and isEntryPage rule as the start event; the duration comes
     * from the entry's own resume/pause times.
     */
    private fun reportH5PageEnd(info: WebPageInfo) {
        if (!LifecycleManager.scrollTrackingEnabled) return

        val h5LastPage = WebPathHistory.getPreviousUrl()
        LogUtil.d(TAG, "h5pageEnd page=" + info.url + ", time="
                + info.getDuration())
        // 上报 H5 结束事件
        val body = JSONObject()
        EventUploader.addBrowserInfo(body)
        body.put("pageTitle", "")
        body.put("url", info.url)
        body.put("isEntryPage", h5LastPage.isNullOrEmpty())
        body.put("pageDuration", HookUtils.toSeconds(info.getDuration()))
        LogUtil.d(TAG, body)
        EventUploader.reportEvent(body, ApiEndpoints.STATISTICAL_EVALUATION_PAGE_END)
    }

    private fun reportPageStart(record: ActivityRecord) {
        val info = WebPathHistory.peek()
        val h5CurrentUrl = info?.url
        val appLastPage: String? = PageTracker2.getLastPageName()
        val activityName: String? = record.activityName
        LogUtil.d(TAG, "pageStart page=" + activityName
                + ", appLastPage=" + appLastPage + ", h5CurrentUrl=" + h5CurrentUrl)
        val body = JSONObject()
        // The last app page containing the web activity name means the user came from H5. If an H5
        // URL is current, it becomes the referrer and the history is trimmed to its top entry;
        // otherwise the web activity name is used as referrerScreenName.
        if (appLastPage != null && appLastPage.contains(LifecycleManager.getWebActivityName())) {
            // H5 → Native
            if (h5CurrentUrl.isNullOrEmpty()) {
                // H5无当前页面
                body.put("referrerScreenName", appLastPage)
            } else {
                // H5有当前页面
                body.put("referrer", h5CurrentUrl)
                WebPathHistory.keepTopOnly()
            }
        } else {
            // Native → Native
            body.put("referrerScreenName", appLastPage)
        }
        body.put("screenTitle", "")
        body.put("screenName", activityName)
        body.put("referrerScreenTitle", "")
        // subjectId is added only for these three activity names, matched by substring, and only
        // when the matching CachedValues field is non-empty.
        if (activityName != null && activityName.contains("GoodsDetailActivity")) {
            if (!CachedValues.INSTANCE.firstValue.isNullOrEmpty()) body.put("subjectId", CachedValues.INSTANCE.firstValue)
        } else if (activityName != null && activityName.contains("PayDetailDialogActivity")) {
            if (!CachedValues.INSTANCE.thirdValue.isNullOrEmpty()) body.put("subjectId", CachedValues.INSTANCE.thirdValue)
        } else if (activityName != null && activityName.contains("PlayCompleteActivity")) {
            if (!CachedValues.INSTANCE.secondValue.isNullOrEmpty()) body.put("subjectId", CachedValues.INSTANCE.secondValue)
        }
        LogUtil.d(TAG, body)
        EventUploader.reportEvent(body, ApiEndpoints.STATISTICAL_EVALUATION_PAGE_START)
    }

    /**
     * The native end event carries only the screen name and the record's own duration; it does not
     * check the tracking switch or touch the H5 history.
     */
    private fun reportPageEnd(record: ActivityRecord) {
        LogUtil.d(TAG, "pageEnd page=" + record.activityName
                + ", time=" + record.getDuration())
        // 上报 Native 页面结束事件
        val body = JSONObject()
        body.put("screenTitle", "")
        body.put("screenName", record.activityName)
        body.put("pageDuration", HookUtils.toSeconds(record.getDuration()))
        LogUtil.d(TAG, body)
        EventUploader.reportEvent(body, ApiEndpoints.STATISTICAL_EVALUATION_PAGE_END)
    }

    private fun checkDebugPageStart(record: ActivityRecord) {

        if (LifecycleManager.scrollTrackingEnabled) {

        }
    }

    private fun checkDebugPageEnd(record: ActivityRecord) {

        if (LifecycleManager.scrollTrackingEnabled) {

        }
    }
}
