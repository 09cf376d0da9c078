/*
 * Sends log messages, from static or instance calls, through one lazily created LogUtil into the
 * Orhanobut Logger library. Each print call builds a pretty format tagged with the caller's tag or
 * DEFAULT_TAG, registers an AndroidLogAdapter, emits the message, then clears the adapters again.
 * A message that parses as a JSON object or array and is under 4000 characters is pretty-printed
 * as JSON whatever level was asked for; anything else goes out at the requested level. Nothing is
 * written unless isRealLog holds. The caller position fields are shared state, overwritten on
 * every non-JSON call.
 */
package com.evsazo.lwblibrary.utils

import android.util.Log
import com.evsazo.lwblibrary.app.BaseApplication
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * The caller position fields below are filled by getMethodNames; only the INFOR and VERBOSE
 * branches write them out through createLog.
 */
class LogUtil {
    var lineNumber = 0
    var className = ""
    var methodName = ""
    /**
     * Builds "method(File:line)" followed by log, e.g. methodName "onCreate", className
     * "MainActivity.kt", lineNumber 42 and log "" give "onCreate(MainActivity.kt:42)".
     */
    private fun createLog(log: String): String {
        return StringBuffer()
                .append(methodName)
                .append("(").append(className).append(":").append(lineNumber).append(")")
                .append(log)
                .toString()
    }

    /**
     * Reads the first frame outside LogUtil, the code that called the logger. If no such frame
     * exists, placeholder values are stored instead.
     */
    private fun getMethodNames(sElements: Array<StackTraceElement>) {
        try {
            // The prefix test also matches the nested LogUtil$Companion class, so the static
            // wrapper frames are skipped along with the instance ones.
            val element = sElements.first { !it.className.startsWith(LogUtil::class.java.name) }
            className = element.fileName
            methodName = element.methodName
            lineNumber = element.lineNumber
        } catch (e: Exception) {
            e.printStackTrace()
            className = "className"
            methodName = "methodName"
            lineNumber = 0
        }
    }

    /**
     * Output is allowed when no BaseApplication instance exists; otherwise it follows the
     * application's isDebug flag.
     */
    private val isRealLog: Boolean
        private get() = if (BaseApplication.getInstance() == null) {
            true
        } else BaseApplication.getInstance().isDebug

    /**
     * An empty tag makes print use DEFAULT_TAG, and a null obj is printed as the text "null".
     */
    fun d(obj: Any?) {
        if (isLog) print("", if (obj == null) null else obj.toString(), DEBUG)
    }

    fun d(tag: String?, obj: Any?) {
        if (isLog) print(tag, if (obj == null) null else obj.toString(), DEBUG)
    }

    fun e(obj: Any?) {
        if (isLog) print("", if (obj == null) null else obj.toString(), ERROR)
    }

    fun i(obj: Any?) {
        if (isLog) print("", if (obj == null) null else obj.toString(), INFOR)
    }

    fun v(obj: Any?) {
        if (isLog) print("", if (obj == null) null else obj.toString(), VERBOSE)
    }

    fun w(obj: Any?) {
        if (isLog) print("", if (obj == null) null else obj.toString(), WARNING)
    }

    /**
     * Logger's adapter list is global and the caller fields are shared, so the lock keeps one add,
     * emit, clear sequence from interleaving with another thread's.
     */
    @Synchronized
    private fun print(tag: String?, msg: String?, type: Int) {
        try {
            val TAGW = if (tag.isNullOrEmpty()) DEFAULT_TAG else tag
            val msgW = msg ?: "null"
            val oo = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(false) // 隐藏线程信息
                    .methodCount(0) // 决定打印多少行（每一行代表一个方法）
                    .methodOffset(3) // Hides internal method calls up to offset
                    .tag(TAGW)
                    .build()
            var isJson = false
            var isArray = false
            try {
                // Plain text yields a String or throws, so only a real JSON object or array sets a
                // flag, e.g. "{\"a\":1}" sets isJson and "hello" sets neither.
                val `object` = JSONTokener(msgW).nextValue()
                if (`object` is JSONObject) {
                    isJson = true
                } else if (`object` is JSONArray) {
                    isArray = true
                }
            } catch (e: Exception) {
            }
            // Paired with clearLogAdapters below, so each message goes through exactly this call's
            // adapter and tag.
            Logger.addLogAdapter(AndroidLogAdapter(oo))
            // A JSON array of 5000 characters fails the length test and is logged raw at its level
            // instead.
            if ((isJson || isArray) && msgW.length < 4000) {
                if (isRealLog) Logger.json(msgW)
            } else {
                if (isRealLog) when (type) {
                    DEBUG -> {
                        // The trace is taken inside print, so frames for print and the d wrappers
                        // come before the caller; getMethodNames skips them.
                        val stackTrace = Throwable().stackTrace
                        getMethodNames(stackTrace)
                        Logger.d(msgW)
                    }
                    ERROR -> {
                        val stackTrace = Throwable().stackTrace
                        getMethodNames(stackTrace)
                        Logger.e(msgW)
                    }
                    INFOR -> {
                        val stackTrace = Throwable().stackTrace
                        getMethodNames(stackTrace)
                        Logger.i(msgW)
                        // Writes a second line tagged with the caller's file name, holding only
                        // "method(File:line)".
                        Log.i(className, createLog(""))
                    }
                    VERBOSE -> {
                        val stackTrace = Throwable().stackTrace
                        getMethodNames(stackTrace)
                        Logger.v(msgW)
                        Log.v(className, createLog(""))
                    }
                    WARNING -> {
                        val stackTrace = Throwable().stackTrace
                        getMethodNames(stackTrace)
                        Logger.w(msgW)
                    }
                    else -> {
                        val stackTrace = Throwable().stackTrace
                        getMethodNames(stackTrace)
                        Logger.d(msgW)
                    }
                }
            }
            // Left out, each call would add one more adapter and every later message would be
            // printed once per adapter.
            Logger.clearLogAdapters()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Always true, so every level method reaches print; whether anything appears is decided by
     * isRealLog.
     */
    private val isLog: Boolean
        private get() = true

    companion object {
        const val DEFAULT_TAG = "APP-LOG"
        private const val ERROR = 2
        private const val INFOR = 3
        private const val VERBOSE = 4
        private const val WARNING = 5
        private const val DEBUG = 1
        var logUtil: LogUtil? = null

        /**
         * Synchronized on the companion so that concurrent first calls create only one LogUtil.
         */
        @Synchronized
        fun getInstance(): LogUtil {
            if (logUtil == null) {
                logUtil = LogUtil()
            }
            return logUtil!!
        }

        fun d(obj: Any?) {
            getInstance().d(obj)
        }

        fun d(tag: String?, obj: Any?) {
            getInstance().d(tag, obj)
        }

        fun e(obj: Any?) {
            getInstance().e(obj)
        }

        fun i(obj: Any?) {
            getInstance().i(obj)
        }

        fun isLog(): Boolean {
            return getInstance().isLog
        }

        fun v(obj: Any?) {
            getInstance().v(obj)
        }

        fun w(obj: Any?) {
            getInstance().w(obj)
        }
    }
}
