package com.evsazo.lwblibrary.utils

import android.app.Activity
import android.os.Process

import java.util.Collections

import kotlin.system.exitProcess

object ActivityUtil {

    private const val TAG = "ActivityUtil"
    private val mutableActivities = Collections.synchronizedList(mutableListOf<Activity>())

    /**
     * 记录resume的Activity
     */
    var resumeCount = 0

    val activities: List<Activity>
        get() = mutableActivities

    /**
     * 添加Activity到容器中
     */
    fun add(activity: Activity) {
        LogUtil.d(TAG, "add $activity")
        mutableActivities.add(activity)
    }

    /**
     * 彻底退出
     */
    fun exit() {
        // Activities get their finish calls before the process is killed. exitProcess covers the
        // case where killProcess returns.
        finish()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * 遍历所有Activity并finish
     */
    @Synchronized
    fun finish() {
        // Iterate over a copy so that a finish() leading to remove() cannot change the list during
        // this loop.
        val dCallbacks = mutableListOf<Activity>()
        for (callback in mutableActivities) {
            dCallbacks.add(callback)
        }
        for (callback in dCallbacks) {
            callback.finish()
        }
        dCallbacks.clear()
        // Cleared at once, so the list is empty even before any onDestroy runs.
        mutableActivities.clear()
    }

    @Synchronized
    fun <T> finishActivity(clazz: Class<T>) {
        LogUtil.d(TAG, "name is " + clazz.name)
        val dCallbacks = mutableListOf<Activity>()
        for (callback in mutableActivities) {
            // Matches the exact class name only. Subclasses of clazz stay open.
            if (callback.javaClass.name == clazz.name) {
                dCallbacks.add(callback)
            }
        }
        for (callback in dCallbacks) {
            callback.finish()
        }
    }

    @Synchronized
    fun finishWithoutActivity(without: Activity) {
        val dCallbacks = mutableListOf<Activity>()
        for (callback in mutableActivities) {
            // Anything with the same class or the same hashCode as without is kept, so other
            // instances of that class also stay open.
            if (callback.javaClass != without.javaClass && callback.hashCode() != without.hashCode()) {
                dCallbacks.add(callback)
            }
        }
        for (callback in dCallbacks) {
            callback.finish()
        }
    }

    @Synchronized
    fun finishWithoutMainActivity() {
        val dCallbacks = mutableListOf<Activity>()
        for (callback in mutableActivities) {
            val className = callback.javaClass.name
            // Substring match: every class whose full name contains "MainActivity" is kept.
            if (!className.contains("MainActivity")) {
                dCallbacks.add(callback)
            }
        }
        for (callback in dCallbacks) {
            callback.finish()
        }
    }

    @Synchronized
    fun getActivityCount(activityName: String): Int {
        var count = 0
        for (callback in mutableActivities) {
            val className = callback.javaClass.name
            // Substring of the fully qualified name, so "Main" also counts MainActivity and any
            // other name containing it.
            if (className.contains(activityName)) {
                count++
            }
        }
        return count
    }

    fun getTopActivity(): Activity? {
        return if (mutableActivities.isNotEmpty()) {
            try {
                // The catch returns null if the list shrinks between the size check and the read.
                mutableActivities[mutableActivities.size - 1]
            } catch (ignore: Exception) {
                null
            }
        } else null
    }

    @Synchronized
    fun hasActivity(activityName: String): Boolean {
        for (callback in mutableActivities) {
            val className = callback.javaClass.name
            if (className.contains(activityName)) {
                return true
            }
        }
        return false
    }

    @Synchronized
    fun isTopActivity(activityName: String): Boolean {
        val activity = getTopActivity()
        if (activity != null) {
            val className = activity.javaClass.name
            // "Top" means the last one added, not necessarily the resumed one.
            if (className.contains(activityName)) {
                return true
            }
        }
        return false
    }

    /**
     * 从容器中移除Activity
     */
    @Synchronized
    fun remove(activity: Activity) {
        LogUtil.d(TAG, "remove $activity")
        mutableActivities.remove(activity)
    }
}
