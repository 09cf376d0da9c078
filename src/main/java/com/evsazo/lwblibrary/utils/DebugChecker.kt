package com.evsazo.lwblibrary.utils

import android.content.pm.ApplicationInfo
import android.os.Debug
import android.os.Process

import com.evsazo.lwblibrary.app.BaseApplication

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Locale

import kotlin.system.exitProcess

object DebugChecker {

    private var isStarted = false

    @Synchronized
    fun debugCheck() {
        // FLAG_DEBUGGABLE is set for debuggable builds, so those exit on the first call.
        if (isDebuggable()) {
            exitProcess(0 );
        }

        /*
          Starting this self check thread
        */
        val safeGuardThread = Thread({
            // This thread lives as long as the process is alive
            while (true) {
                try {
                    // Checks every 5 s. An exception is only printed, and the loop keeps going.
                    Thread.sleep(5000L)
                    if (Debug.isDebuggerConnected()) {
                        // Then there must be someone running a debugger
                        exitProcess(0)
                    }

                    if (isUnderTraced()) {
                        exitProcess(0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, "SafeGuardThread")

        if (!isStarted) {
            isStarted = true
            safeGuardThread.start()
        }


        // An immediate check covers the first 5 s, before the thread's first pass.
        if (isUnderTraced()) {
            exitProcess(0 )
        }
    }

    private fun isDebuggable(): Boolean {
        return (BaseApplication.getInstance().getmContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * Check the existence of TracerPid in /proc/pid/status.
     *
     * @return true if under tracing
     */
    private fun isUnderTraced(): Boolean {
        var `is`: BufferedReader? = null
        var tracerPid: Int
        try {
            // Locale.US keeps the pid in ASCII digits.
            val path = String.format(Locale.US, "/proc/%d/status", Process.myPid())
            `is` = BufferedReader(FileReader(File(path)))
            var line: String?
            while (`is`.readLine().also { line = it } != null) {
                if (line!!.contains("TracerPid")) {
                    // A line like "TracerPid:\t0" splits into ["TracerPid", "\t0"] and trims to 0.
                    // Any nonzero pid means a tracer is attached.
                    val s = line!!.split(":".toRegex()).toTypedArray()
                    if (s.size == 2) {
                        tracerPid = s[1].trim { it <= ' ' }.toInt()
                        if (tracerPid != 0) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any read or parse failure counts as not traced.
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
}
