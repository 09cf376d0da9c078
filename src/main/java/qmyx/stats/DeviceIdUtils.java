/*
 * Collects device properties for statistics: a device identifier, the Android ID (gated by app
 * metadata), memory and storage sizes, and charging, screen and user state. getDeviceId chooses an
 * input according to API level and which identifiers are usable. It hashes that input with MD5 and
 * prepends a rule tag from idPrefixes. When nothing else is usable it falls back to a random id
 * kept in the "device_info" preferences. The identifiers are cached in static fields after they
 * are first computed, so later calls in the same process return the same value. The size helpers
 * read /proc/meminfo and StatFs for the data directory and round the results up to coarse figures.
 */
package qmyx.stats;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import app.log.LogUtil2;

public class DeviceIdUtils {

    private static final Set<String> xiaomiPackages;
    private static final String separator = String.valueOf((char) 2);
    /**
     * Index is the rule number picked in getDeviceId; index 0, "--", also serves as the fallback
     * for out-of-range rules.
     */
    private static final String[] idPrefixes;
    /**
     * Set to false permanently once canGetAndroidId denies access, so the metadata checks run at
     * most once per process.
     */
    private static boolean androidIdEnabled;
    private static String androidId;
    private static String emptyValue = "";
    private static String uniqueId;
    private static String imei;
    /**
     * Cached result of getDeviceId; once non-null it is never recomputed.
     */
    private static String deviceId;

    static {
        idPrefixes = new String[]{"--", "a-", "u-", "v-", "o-", "g-", "d-"};
        xiaomiPackages = new HashSet<>();
        xiaomiPackages.add("com.xiaomi.xmsf");
        xiaomiPackages.add("com.xiaomi.finddevice");
        xiaomiPackages.add("com.miui.securitycenter");
        androidIdEnabled = true;
    }

    /**
     * Writes only when no default_id is stored, so the first generated id stays stable even if two
     * callers race to create one.
     */
    private static void saveDefaultId(Context context, String str) {
        SharedPreferences edit = context.getSharedPreferences("device_info", 0);
        if (TextUtils.isEmpty(edit.getString("default_id", null))) {
            edit.edit().putString("default_id", str).apply();
        } else {
            LogUtil2.info("default_id exist,do not change it.");
        }
    }

    /**
     * Treats null, blank, and the literal words "null" or "unknown" (any case, after trimming) as
     * unusable identifiers.
     */
    private static boolean isInvalidValue(String str) {
        if (str == null) {
            return true;
        }
        str = str.trim();
        if (str.length() == 0 || str.equalsIgnoreCase("null") || str.equalsIgnoreCase("unknown")) {
            return true;
        }
        return false;
    }

    // Rounds the size up to the next 512 MB step (with 100 MB slack) and converts KB to GB.
    private static float kbToGb(int i) {
        // Worked example: 3,900,000 KB plus 102,400 is 4,002,400. Integer division by 524,288
        // gives 7, and adding 1 gives 8 half-gigabyte steps, which is 4.0 GB. Results above 0.5
        // are then ceiled to whole gigabytes.
        float size = ((i + 102400) / 524288 + 1) * 512 * 1024 / 1024.0f / 1024.0f;
        return size > 0.5f ? (float) Math.ceil((double) size) : size;
    }

    /**
     * Capacity of the filesystem holding the path, as block count times block size, in bytes.
     */
    private static long getTotalStorageBytes(File file) {
        StatFs statFs = new StatFs(file.getPath());
        long blockCount = statFs.getBlockCountLong();
        return statFs.getBlockSizeLong() * blockCount;
    }

    private static String getIdPrefix(int i) {
        // Rule numbers outside 1..6 map to "--". For example, 4 gives "o-" and 7 gives "--".
        if (i <= 0 || i >= idPrefixes.length) {
            i = 0;
        }
        return idPrefixes[i];
    }

    @TargetApi(17)
    public static int getMyUserId() {
        Object staticField;
        try {
            // Calls the static method reflectively and boxes its int result. Any failure,
            // including a missing class or method, leaves the value null.
            staticField = Class.forName("android.os.UserHandle").getMethod("myUserId").invoke(null);
        } catch (Throwable e) {
            staticField = null;
        }
        // Returns -1 when the method cannot be called.
        return staticField == null ? -1 : ((Integer) Integer.class.cast(staticField)).intValue();
    }

    /**
     * The z flag chooses between getLegacySerial and getLegacyDeviceId as the hardware-serial
     * source, unless DeviceUtils.isSkipped forces an empty string. The result is computed once
     * under the class lock and then cached.
     */
    public static synchronized String getDeviceId(Context context, boolean z) {
        if (deviceId == null) {
            String androidId = getAndroidId(context);
            String legacySerial = DeviceUtils.isSkipped() ? "" : z ? getLegacySerial(context) : getLegacyDeviceId(context);
            String imei = getLegacyImei(context);
            int i = 1;
            // On API 26+ the serial and IMEI inputs, as returned here, are never valid, so the id
            // is built from, in order: UDID plus Android ID (rule 2), OAID (rule 4), Android ID
            // alone (rule 5), or the persisted default id (rule 6).
            if (Build.VERSION.SDK_INT >= 26 && isInvalidValue(legacySerial) && isInvalidValue(imei)) {
                String udid = IdManager.getInstance(context).getUdid();
                if (!TextUtils.isEmpty(udid)) {
                    androidId = udid + androidId;
                    i = 2;
                } else {
                    String oaid = IdManager.getInstance(context).getOaid();
                    // An OAID that is empty or begins with an all-zero UUID is treated as
                    // unavailable.
                    if (TextUtils.isEmpty(oaid) || oaid.startsWith("00000000-0000-0000-0000-000000000000")) {
                        if (TextUtils.isEmpty(androidId)) {
                            androidId = getOrCreateDefaultId(context);
                            i = 6;
                        } else {
                            i = 5;
                        }
                    } else {
                        androidId = oaid;
                        i = 4;
                    }
                }
            } else {
                // Below API 26 the three inputs are concatenated, and the id gets rule 1's "a-"
                // prefix.
                androidId = legacySerial + androidId + imei;
            }
            LogUtil2.verbose("devid rule select:" + i);
            if (i == 3) {
                deviceId = androidId;
            } else {
                deviceId = getIdPrefix(i) + DigestUtil.md5(androidId);
            }
        }
        return deviceId;
    }

    public static boolean isCharging(Context context) {
        // A null receiver with a sticky action returns the last battery broadcast without
        // registering anything. Null means no sticky intent was available.
        Intent registerReceiver = ReceiverRegistrar.registerReceiver(context, null, new IntentFilter("android.intent.action.BATTERY_CHANGED"), null, null);
        boolean z = false;
        if (registerReceiver == null) {
            return false;
        }
        int intExtra = registerReceiver.getIntExtra("status", -1);
        // Only statuses 2 and 5 count as charging; a missing extra yields -1 and false.
        if (intExtra == 2 || intExtra == 5) {
            z = true;
        }
        return z;
    }

    public static boolean isAppVisible(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        // Looks up the package for user 999 through reflection. The result is true when the lookup
        // yields nothing or the package lacks the installed flag for that user.
        PackageInfo packageInfo = (PackageInfo) Reflect.invokeMethod(packageManager, "getPackageInfoAsUser", new Object[]{str, 0, 999});
        boolean z = false;
        // 0x800000 is ApplicationInfo.FLAG_INSTALLED
        if (packageInfo == null || packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & 8388608) != 8388608) {
            z = true;
        }
        return z;
    }

    /**
     * Reads only the first line of /proc/meminfo and takes its second whitespace-separated token.
     * Any read or parse failure, including an int overflow, returns 0.
     */
    public static int getMemTotalKb() {
        int memTotal = 0;
        if (new File("/proc/meminfo").exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
                String line = bufferedReader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    String[] split = line.split("\\s+");
                    if (split != null && split.length >= 2 && TextUtils.isDigitsOnly(split[1])) {
                        memTotal = Integer.parseInt(split[1]);
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return memTotal;
    }

    /**
     * Because "--" is in the list, any string starting with two hyphens counts as prefixed.
     */
    public static boolean hasKnownPrefix(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < idPrefixes.length; i++) {
            if (str.startsWith(idPrefixes[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSystemUser() {
        // A user id of -1, returned when the lookup fails, is also treated as the system user.
        return getMyUserId() <= 0;
    }

    /**
     * Smallest power of two at or above d, with a minimum of 1. For example, 57.3 GB becomes 64.
     */
    private static double roundUpToPowerOfTwo(double d) {
        int i = 1;
        while (((double) i) < d) {
            i <<= 1;
        }
        return (double) i;
    }

    public static String getTotalStorage() {
        // Concatenating a double produces text such as "64.0GB".
        return roundUpToPowerOfTwo(getTotalStorageBytes(Environment.getDataDirectory()) / 1024.0d / 1024.0d / 1024.0d) + "GB";
    }

    public static String getRomSize() {
        return (getTotalStorageBytes(Environment.getDataDirectory()) / 1024) + "KB";
    }

    public static String getMemorySize() {
        return kbToGb(getMemTotalKb()) + "GB";
    }

    public static String getMemorySizeKb() {
        return getMemTotalKb() + "KB";
    }

    public static String getAndroidId(Context context) {
        // Returns the cached id, or null once access has been denied. A failed read leaves the
        // field null, so the next call retries.
        if (androidId != null || !androidIdEnabled) {
            return androidId;
        }
        androidIdEnabled = canGetAndroidId(context);
        if (!androidIdEnabled) {
            return null;
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
            LogUtil2.info("failure to get androidId: " + e);
        }
        return androidId;
    }

    private static boolean canGetAndroidId(Context context) {
        // The app's own package name is checked first, and a match always allows access.
        if ("com.xiaomi.xmsf".equals(context.getPackageName())) {
            return true;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 128);
            // A supportGetAndroidID key in application metadata decides the answer outright,
            // defaulting to true if the value is not a boolean.
            if (!(packageInfo == null || packageInfo.applicationInfo == null || packageInfo.applicationInfo.metaData == null || !packageInfo.applicationInfo.metaData.containsKey("supportGetAndroidID"))) {
                boolean z = packageInfo.applicationInfo.metaData.getBoolean("supportGetAndroidID", true);
                LogUtil2.debugTagged("DeviceInfo", "Get supportGetAndroidID from app metaData: " + z);
                return z;
            }
        } catch (Exception e) {
            LogUtil2.errorTagged("DeviceInfo", "Check supportGetAndroidID from app metaData error: " + e.getMessage());
        }
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(context.getPackageName(), "com.xiaomi.push.service.XMPushService");
            intent.setComponent(componentName);
            ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(componentName, 128);
            // If the application metadata has no key, the same key on that service's metadata
            // denies access whatever its value is.
            if (!(serviceInfo == null || serviceInfo.metaData == null || !serviceInfo.metaData.containsKey("supportGetAndroidID"))) {
                LogUtil2.debugTagged("DeviceInfo", "The metaData of XMPushService contains key supportGetAndroidID,so return false.");
                return false;
            }
        } catch (Exception e2) {
            LogUtil2.errorTagged("DeviceInfo", "Check supportGetAndroidID from XMPushService metaData error: " + e2.getMessage());
        }
        LogUtil2.debugTagged("DeviceInfo", "Not configure the metaData key of supportGetAndroidID，return true by default.");
        return true;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        // A missing PowerManager is reported as screen on.
        return powerManager == null || powerManager.isScreenOn();
    }

    public static String getSimOperator(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getSimOperatorName();
    }

    /**
     * Hash of the Android ID and IMEI inputs, computed once and cached in uniqueId.
     */
    public static synchronized String getUniqueId(Context context) {
        String md5;
        synchronized (DeviceIdUtils.class) {
            if (uniqueId != null) {
                md5 = uniqueId;
            } else {
                uniqueId = DigestUtil.md5(getAndroidId(context) + getLegacyImei(context));
                md5 = uniqueId;
            }
        }
        return md5;
    }

    public static synchronized String getAndroidIdHash(Context context) {
        String md5;
        synchronized (DeviceIdUtils.class) {
            // Not cached; it re-hashes the current Android ID on every call.
            md5 = DigestUtil.md5(getAndroidId(context) + null);
        }
        return md5;
    }

    /**
     * Returns the stored default_id, or builds and saves a new one when none is stored.
     */
    private static String getOrCreateDefaultId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("device_info", 0);
        String string = sharedPreferences.getString("default_id", null);
        if (TextUtils.isEmpty(string)) {
            string = buildDefaultId(context);
            saveDefaultId(context, string);
        }
        return string;
    }

    /**
     * The timestamp and 16 random characters make each generated id distinct. The device fields
     * only add context to the encoded string.
     */
    private static String buildDefaultId(Context context) {
        Object[] objArr = new Object[9];
        objArr[0] = Build.BRAND;
        objArr[1] = DeviceModel.getModel();
        objArr[2] = Integer.valueOf(Build.VERSION.SDK_INT);
        objArr[3] = Build.VERSION.RELEASE;
        objArr[4] = Build.VERSION.INCREMENTAL;
        objArr[5] = Integer.valueOf(getMyUserId());
        objArr[6] = context.getPackageName();
        objArr[7] = Long.valueOf(System.currentTimeMillis());
        objArr[8] = DigestUtil.randomString(16);
        return ParamProvider.encode(String.format("%s_%s_%s_%s_%s_%s_%s_%s_%s", objArr));
    }

    @Deprecated
    public static String getLegacySerial(Context context) {
        return null;
    }

    @Deprecated
    public static String getLegacyImei(Context context) {
        return null;
    }

    @Deprecated
    public static String getLegacyOaid(Context context) {
        return emptyValue;
    }

    @Deprecated
    public static String getLegacyId(Context context) {
        return null;
    }

    @Deprecated
    public static String getLegacyMeid(Context context) {
        return null;
    }

    @Deprecated
    private static String getLegacyDeviceId(Context context) {
        return emptyValue;
    }
}
