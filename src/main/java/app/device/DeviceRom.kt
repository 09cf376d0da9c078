/*
 * Works out which phone maker a device comes from, so callers can branch on it. Each public is*
 * property checks its own list of lowercase name fragments through isRomMatch. isRomMatch compares
 * them with the current Build.BRAND and Build.MANUFACTURER values. Nothing is cached, so every
 * property access reads both Build fields again and writes one log line.
 */
package app.device

import android.os.Build
import android.text.TextUtils
import com.evsazo.lwblibrary.utils.LogUtil
import java.util.Locale

object DeviceRom {


    /**
     * 未知的品牌/厂商
     */
    private val UNKNOWN_VALUE = "unknown"

    /**
     * All fragments are lowercase because the brand and manufacturer values are lowercased before
     * they are compared; an uppercase entry would never match.
     */
    private val HUAWEI = arrayOf("huawei");

    private val VIVO = arrayOf("vivo");

    private val XIAOMI = arrayOf("xiaomi", "redmi");

    private val OPPO = arrayOf("oppo");

    private val LEECO = arrayOf("leeco", "letv");

    private val QIHOO = arrayOf("360", "qiku");

    private val ZTE = arrayOf("zte");

    private val ONEPLUS = arrayOf("oneplus");


    private val NUBIA = arrayOf("nubia");


    private val COOLPAD = arrayOf("coolpad", "yulong");


    private val LG = arrayOf("lg", "lge");


    private val GOOGLE = arrayOf("google");

    private val SAMSUNG = arrayOf("samsung");

    private val MEIZU = arrayOf("meizu");

    private val LENOVO = arrayOf("lenovo");


    private val SMARTISAN = arrayOf("smartisan");

    private val HTC = arrayOf("htc");

    private val SONY = arrayOf("sony");

    private val GIONEE = arrayOf("gionee", "amigo");


    private val MOTOROLA = arrayOf("motorola")


    /**
     * Reads Build.BRAND on every access and lowercases it with the default locale; an empty value
     * or any thrown Throwable gives UNKNOWN_VALUE instead.
     */
    private val brand: String
        get() {
            try {
                val brand = Build.BRAND
                if (!TextUtils.isEmpty(brand)) {
                    return brand.toLowerCase(Locale.getDefault())
                }
            } catch (e: Throwable) {
            }

            return UNKNOWN_VALUE
        }

    /**
     * Same as brand but for Build.MANUFACTURER; both fall back to the same UNKNOWN_VALUE string,
     * so a device with neither value compares "unknown" against every list.
     */
    private val manufacturer: String
        get() {
            try {
                val manufacturer = Build.MANUFACTURER
                if (!TextUtils.isEmpty(manufacturer)) {
                    return manufacturer.toLowerCase(Locale.getDefault())
                }
            } catch (e: Throwable) {
            }

            return UNKNOWN_VALUE
        }

    /**
     * Returns true as soon as any fragment is a substring of the brand or the manufacturer. For
     * example, brand "redmi" with manufacturer "xiaomi" matches the XIAOMI list on its second
     * entry via the brand. An empty vararg list returns false.
     */
    private fun isRomMatch(vararg romNames: String): Boolean {
        val brand = brand
        val manufacturer = manufacturer
        LogUtil.d("isRightRom","brand=$brand, manufacturer=$manufacturer")
        for (romName in romNames) {
            // contains() is a substring test, not equality, so a fragment matches anywhere inside
            // the brand or manufacturer text.
            if (brand.contains(romName) || manufacturer.contains(romName)) {
                return true
            }
        }

        return false
    }

    /**
     * Each of these properties spreads its array into the vararg with *. One device can make
     * several of them true if its brand and manufacturer hold fragments from different lists.
     */
    val isLeEco: Boolean
        get() = isRomMatch(*LEECO);

    val is360: Boolean
        get() = isRomMatch(*QIHOO);

    val isCoolpad: Boolean
        get() = isRomMatch(*COOLPAD);

    val isGoogle: Boolean
        get() = isRomMatch(*GOOGLE);

    val isGionee: Boolean
        get() = isRomMatch(*GIONEE);


    val isHtc: Boolean
        get() = isRomMatch(*HTC);

    val isHuawei: Boolean
        get() = isRomMatch(*HUAWEI);

    val isLenovo: Boolean
        get() = isRomMatch(*LENOVO);

    val isLg: Boolean
        get() = isRomMatch(*LG);


    val isMeizu: Boolean
        get() = isRomMatch(*MEIZU)

    val isNubia: Boolean
        get() = isRomMatch(*NUBIA)

    val isMotorola: Boolean
        get() = isRomMatch(*MOTOROLA)

    val isOneplus: Boolean
        get() = isRomMatch(*ONEPLUS)

    val isOppo: Boolean
        get() = isRomMatch(*OPPO);

    val isSamsung: Boolean
        get() = isRomMatch(*SAMSUNG);

    val isSmartisan: Boolean
        get() = isRomMatch(*SMARTISAN)

    val isVivo: Boolean
        get() = isRomMatch(*VIVO);

    val isSony: Boolean
        get() = isRomMatch(*SONY);

    val isXiaomi: Boolean
        get() = isRomMatch(*XIAOMI)

    val isZte: Boolean
        get() = isRomMatch(*ZTE)

}
