package com.evsazo.lwblibrary.utils

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.evsazo.lwblibrary.app.BaseApplication

import java.util.Locale

object EmulatorChecker {

    fun check() {
        if (isEmulator1() || isEmulator2(BaseApplication.getInstance())) {
            LogUtil.d("EmulatorChecker", "true")
            // On a match, only the tracked activities are finished. The process keeps running.
            ActivityUtil.finish()
        } else {
            LogUtil.d("EmulatorChecker", "false")
        }
    }

    private fun getCpuInfo(): String {
        val abis = Build.SUPPORTED_ABIS
        val stringBuilder = StringBuilder()
        for (abi in abis) {
            // Leaves a trailing comma, e.g. "arm64-v8a,armeabi-v7a,armeabi,".
            stringBuilder.append(abi).append(',')
        }
        return stringBuilder.toString()
    }

    //1.检查cpu信息
    private fun isEmulator1(): Boolean {
        val cpuInfo = getCpuInfo()
        if (cpuInfo.isNotEmpty()) {
            // "x86" already matches "x86_64".
            val isX86 = cpuInfo.contains("x86_64") || cpuInfo.contains("x86")
            // "armeabi" already matches "armeabi-v7a". "arm64-v8a" needs its own test.
            val isARM = (cpuInfo.contains("armeabi")
                    || cpuInfo.contains("armeabi-v7a")
                    || cpuInfo.contains("arm64-v8a"))
            // Both ABI families listed at once means an x86 host that also reports ARM ABIs, and
            // that host is flagged.
            if (isX86 && isARM) {
                return true
            }
        }
        return false
    }

    //2.硬性条件
    private fun isEmulator2(context: Context): Boolean {
        return try {
            val fingerPrint = Build.FINGERPRINT
            val model = Build.MODEL
            val manufacturer = Build.MANUFACTURER
            // Build.SERIAL is deprecated. Newer releases return "unknown" to ordinary apps, so the
            // serial test rarely fires there.
            val serial = Build.SERIAL
            if (fingerPrint.startsWith("generic")) {
                return true
            }
            if (fingerPrint.lowercase(Locale.getDefault()).contains("vbox")) {
                return true
            }
            // This also flags real devices running builds signed with test keys.
            if (fingerPrint.lowercase(Locale.getDefault()).contains("test-keys")) {
                return true
            }
            if (model.contains("google_sdk")) {
                return true
            }
            if (model.contains("Emulator")) {
                return true
            }
            if (model.contains("Android SDK built for x86")) {
                return true
            }
            if (serial.equals("android", ignoreCase = true)) {
                return true
            }
            if (manufacturer.contains("Genymotion")) {
                return true
            }
            if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
                return true
            }
            if ("google_sdk" == Build.PRODUCT) {
                return true
            }
            // With no telephony service, operatorName is null and never equals "android".
            val telephonyManager = context
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            var operatorName = telephonyManager?.networkOperatorName
            operatorName = operatorName?.lowercase(Locale.getDefault())
            if ("android" == operatorName) {
                return true
            }
            return false
        } catch (e: Exception) {
            // Any exception means the device is treated as real.
            e.printStackTrace()
            false
        }
    }
}
