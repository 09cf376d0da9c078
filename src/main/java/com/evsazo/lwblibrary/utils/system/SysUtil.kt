package com.evsazo.lwblibrary.utils.system

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.appbar.AppBarLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Device, screen and text helpers, and the short forms of counts shown in lists.
 */
object SysUtil {

    /** The activity behind a context, unwrapping wrappers; null when there is none. */
    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c != null) {
            if (c is Activity) return c
            c = if (c is ContextWrapper) c.baseContext else null
        }
        return null
    }

    /** True when the screen is gone or going: no activity, finishing or destroyed. */
    fun isFinished(context: Context?): Boolean {
        val activity = getActivity(context) ?: return true
        return activity.isFinishing || activity.isDestroyed
    }

    fun isNetworkConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    fun isPhone(phone: String?): Boolean {
        return phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)
    }

    fun hideInputMethod(activity: Activity?) {
        val view = activity?.currentFocus ?: activity?.window?.decorView ?: return
        hideInputMethod(activity, view)
    }

    fun hideInputMethod(context: Context?, view: View?) {
        if (context == null || view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showInputMethod(view: View?) {
        if (view == null) return
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Lets the first child of the app bar scroll away with the content, or keeps it in place. */
    fun setAppBarScrollable(appBarLayout: AppBarLayout?, scrollable: Boolean) {
        val child = appBarLayout?.getChildAt(0) ?: return
        val params = child.layoutParams as? AppBarLayout.LayoutParams ?: return
        params.scrollFlags = if (scrollable) {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else 0
        child.layoutParams = params
    }

    /** Battery charge in percent, -1 when unknown. */
    fun getBatteryLevel(context: Context?): Int {
        val intent = context?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    /** The app's version name, "" when unknown. */
    fun getCurrentVersion(context: Context?): String {
        return try {
            context!!.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** Width in whole pixels (rounded up) of the text drawn with the paint. */
    fun getTextLength(text: String?, paint: Paint): Int = Math.ceil(paint.measureText(text ?: "").toDouble()).toInt()

    /** Height of one line drawn with the paint. */
    fun getTextHeight(paint: Paint): Float {
        val fm = paint.fontMetrics
        return fm.descent - fm.ascent
    }

    /** The colour a fraction (0..1) of the way from one colour to another. */
    fun getTransformColor(fromColor: Int, toColor: Int, fraction: Float): Int {
        val f = fraction.coerceIn(0f, 1f)
        fun mix(a: Int, b: Int) = (a + (b - a) * f).toInt()
        return Color.argb(
            mix(Color.alpha(fromColor), Color.alpha(toColor)), mix(Color.red(fromColor), Color.red(toColor)),
            mix(Color.green(fromColor), Color.green(toColor)), mix(Color.blue(fromColor), Color.blue(toColor))
        )
    }

    /** The average colour of the bitmap, sampled on a coarse grid. */
    fun getPaletteColor(bitmap: Bitmap): Int {
        val step = maxOf(1, minOf(bitmap.width, bitmap.height) / 16)
        var r = 0L; var g = 0L; var b = 0L; var n = 0L
        var y = 0
        while (y < bitmap.height) {
            var x = 0
            while (x < bitmap.width) {
                val c = bitmap.getPixel(x, y)
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++
                x += step
            }
            y += step
        }
        return if (n == 0L) Color.WHITE else Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }

    /** A count as shown in lists: below 10000 as it is, above in tens of thousands, e.g. "1.2w". */
    fun getHotCount(count: Any?): String = shortCount(count, "w")

    /** A count in tens of thousands with the Chinese unit, e.g. "1.2万". */
    fun getHotCount2(count: Any?): String = shortCount(count, "万")

    fun getFansCount(count: Any?): String = shortCount(count, "w")

    fun getPraiseCount(count: Any?): String = shortCount(count, "w")

    private fun shortCount(count: Any?, unit: String): String {
        val text = count?.toString()?.trim() ?: return "0"
        val value = text.toDoubleOrNull() ?: return text.ifEmpty { "0" }
        if (value < 10000) return if (value == Math.floor(value)) value.toLong().toString() else text
        val tens = Math.floor(value / 1000) / 10
        return (if (tens == Math.floor(tens)) tens.toLong().toString() else tens.toString()) + unit
    }

    /** How long ago a time was: 刚刚, N分钟前, N小时前, N天前, or the date after a week. */
    fun calculateTimeAgo(time: Long): String {
        val diff = System.currentTimeMillis() - time
        val minute = 60_000L
        val hour = 60 * minute
        val day = 24 * hour
        return when {
            diff < minute -> "刚刚"
            diff < hour -> "${diff / minute}分钟前"
            diff < day -> "${diff / hour}小时前"
            diff < 7 * day -> "${diff / day}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
        }
    }
}
