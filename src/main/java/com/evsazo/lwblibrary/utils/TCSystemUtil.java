/*
 * Collects device, locale, display, channel and SIM/phone details for the library, and keeps most
 * of them in static fields so the system or storage is read once per process. The simple getters
 * fill their cache field on first use. getChannel tries a fixed chain of channel sources, rewrites
 * the result and persists it under "down_channel". getUUId and getUniqueId both rely on
 * readInstallationFile and writeInstallationFile, which give each named file in the app's files
 * directory one random UUID that is created once and then read back.
 */
package com.evsazo.lwblibrary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.bean.PhoneBean;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.channel.ChannelReaderUtil;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

import qmyx.channel.EventRegistry;

public class TCSystemUtil {
    private static String uuid = "";
    public static String androidId = "";
    public static String imei = "";
    /**
     * Cache for getUUId; it stays empty until the "bcfa" file has been read without error.
     */
    private static String uuidStr = "";

    /**
     * Each of these caches starts empty and is filled by the first call that gets a non-empty
     * value; an empty source value leaves it empty, so the read is repeated on the next call.
     */
    private static String allStr = "";
    private static String release = "";
    private static String languageStr = "";
    private static String model = "";
    private static String brand = "";
    private static String channelStr = "";

    // 获取android 系统版本信息
    public static String getAllAndroid() {
        // The local names do not match their contents: "model" holds the locale and "brand" holds
        // the release, so the cached result is release, locale and Build.MODEL joined by spaces,
        // e.g. "12 en-US " followed by the model.
        if (allStr.equals("")) {
            String model = getAndroidCondition();
            String brand = getAndroidVersion();
            allStr = brand + " " + model + " " + getAndroidModel();
        }
        return allStr;
    }

    public static String getTelAndroid(Context mContext) {
        return "Android ";
    }

    // 获取android 系统版本
    public static String getAndroidVersion() {
        if (release.equals("")) {
            release = Build.VERSION.RELEASE;
        }
        return release;
    }

    public static String getAndroidBrand() {
        if (brand.equals("")) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String getAndroidModel() {
        if (model.equals("")) {
            model = Build.MODEL;
        }
        return model;
    }

    // 获取android 系统 地区
    public static String getAndroidCondition() {
        if (languageStr.equals("")) {
            languageStr = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        }
        return languageStr;
    }

    /***
     * 获取设备宽度
     *
     * @param activity
     * @return
     */
    public static int getWidthPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取设备高度
     *
     * @param activity
     * @return
     */
    public static int getHeightPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // 获取android APP DPI
    private static int densityDpi;

    /**
     * Once a non-zero density has been read it is returned for every later call, even with a null
     * activity; before that, a null activity returns 0 and nothing is cached.
     */
    public static int getDPI(Activity activity) {
        if (densityDpi == 0) {
            if (activity == null)
                return 0;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            densityDpi = dm.densityDpi;
        }
        return densityDpi;
    }

    // 获取android APP scaledDensity
    public static float getScaleDensity(Activity activity) {
        if (activity == null)
            return 0;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.scaledDensity;
    }

    @SuppressLint("MissingPermission")
    private static String imei() {
        return "";
    }

    /**
     * Resolves in order: the static cache, then the stored "key_imei" value, then imei(), which in
     * the code shown returns an empty string.
     */
    public static String getIMEI(Context context) {
        if (TextUtils.isEmpty(imei)) {
            imei = SharedPreUtil.get("key_imei", "");
        }
        if (TextUtils.isEmpty(imei)) {
            int isNewUser = MySharedPrences.getInt(context, "bcfa_is_new_user_pri", 0);
            // imei() is reached only when the stored "bcfa_is_new_user_pri" flag equals 1 or
            // UserInfoCache reports a login.
            if (isNewUser == 1 || UserInfoCache.isLogin(context)) { //老用户或登录后用户才获取imei
                imei = imei();
            }
        }
        // Normalises null to "", so callers always get a non-null string.
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        String id = "";

        return id;
    }

    public static String getLocaVersion() {
        String versionName = "1.0";
        return versionName;
    }

    public static int getLocaVersionCode() {
        int versionCode = 1;
        return versionCode;
    }

    /**
     * Once channelStr holds a found channel it is returned at once; otherwise the value persisted
     * under "down_channel" is used, and only then is the source chain below walked.
     */
    public static String getChannel(Context context) {
        if (channelStr != "") {
            return channelStr;
        }
        if (!SharedPreUtil.getInstance(context).getSharedPreference("down_channel", "").equals("")) {
            channelStr = SharedPreUtil.getInstance(context).getSharedPreference("down_channel", "").toString();
            return channelStr;
        }

        LogUtil.Companion.getInstance().v("==channelStr2:" + channelStr);

        try {
            ApplicationInfo appInfo = null;
            // A null context falls back to the application context. If getPackageName returns null
            // or the lookup throws, the outer catch ends the whole lookup and the default is
            // returned.
            if (context == null) {
                appInfo =
                        BaseApplication.getInstance().getmContext().getPackageManager()
                                .getApplicationInfo(getPackageName(BaseApplication.getInstance().getmContext()), PackageManager.GET_META_DATA);
            } else {
                appInfo =
                        context.getApplicationContext().getPackageManager()
                                .getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            }

            String channel = null;

            // Sources are tried in order until one gives a non-empty channel: the channel held by
            // BaseApplication, EventRegistry, TurboHelper, the "CHANNEL_QMYX" manifest meta-data,
            // then ChannelReaderUtil.
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getPackChannel())) {
                channel = BaseApplication.getInstance().getPackChannel();
            }

            // These flags record that the channel came from EventRegistry or TurboHelper; such
            // channels keep their underscores below.
            boolean isQMYXEvent = false;
            if (TextUtils.isEmpty(channel)) {
                try {
                    channel = EventRegistry.getChannel(context);
                    isQMYXEvent = !TextUtils.isEmpty(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            boolean isQMYXTurbo = false;
            if (TextUtils.isEmpty(channel)) {//快手
                try {
                    channel = TurboHelper.getChannel(context);
                    isQMYXTurbo = !TextUtils.isEmpty(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(channel)) {
                // With no meta-data bundle in the manifest, metaData is null and the exception
                // goes to the outer catch, so the default is returned.
                channel = appInfo.metaData.getString("CHANNEL_QMYX");
            }


            if (TextUtils.isEmpty(channel)) {
                channel = ChannelReaderUtil.getChannel(BaseApplication.getInstance().getmContext());
            }

            if (!TextUtils.isEmpty(channel)) {
                // For example "abc_01" from the manifest becomes "abc-01", while the same value
                // from EventRegistry is kept as "abc_01".
                if (channel.contains("_") && !isQMYXEvent && !isQMYXTurbo) { //事件通道的不需要转了
                    channel = channel.replace("_", "-");
                }
                channelStr = channel;
                // Persisting here lets later calls, including calls in later processes, return at
                // the "down_channel" check without walking the chain again.
                SharedPreUtil.getInstance(context).put("down_channel", channelStr);
                return channelStr;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default is neither cached nor persisted, so a later call tries every source again.
        return "pc-qmyx";
    }

    public static int getSDKVersion() {
        // Parses the string form of the SDK level; a non-numeric value would throw
        // NumberFormatException.
        return Integer.parseInt(Build.VERSION.SDK);
    }

    /**
     * Returns null when the package lookup throws, which makes getChannel fall back to its
     * default.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Once uuidStr is set the file is not read again. If the read throws, uuidStr stays empty and
     * the next call tries again.
     */
    public static synchronized String getUUId(Context context) {

        if (TextUtils.isEmpty(uuidStr)) {
            if (context == null) {
                context = BaseApplication.getInstance();
            }

            // If this file exists but is empty, "" is returned on every call, because it is never
            // rewritten.
            File installation = new File(context.getFilesDir(), "bcfa");
            try {
                if (!installation.exists()) writeInstallationFile(installation);
                uuidStr =  readInstallationFile(installation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uuidStr;
    }
    /**
     * Not cached: each distinct radmondStr maps to its own file, so the same suffix returns the
     * same UUID across calls and different suffixes return different ones. I/O failure returns "".
     */
    public static synchronized String getUniqueId(Context context, String radmondStr) {
        String uniqueId = "";
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        File installation = new File(context.getFilesDir(), "bcfa-search-" + radmondStr);
        try {
            if (!installation.exists()) writeInstallationFile(installation);
            uniqueId = readInstallationFile(installation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.Companion.d("==uniqueId:" + uniqueId);
        return uniqueId;
    }

    /*
        * 请求是否开启了通知
        */
    public static boolean getNotifiState(Context mContext) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    private static TelephonyManager telMgr;

    /**
     * Defaults to true; only an absent or unknown SIM state sets it to false.
     */
    private static boolean isSimCard = true;

    public static boolean hasSimCard(Context context) {
        // The SIM state is read only on the first call, when telMgr is still null; later calls
        // return the stored answer even if a card is inserted or removed.
        if (telMgr == null) {
            telMgr = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            int simState = telMgr.getSimState(); // 获取卡状态
            // Any state other than absent or unknown, for example a locked card, leaves isSimCard
            // true.
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    isSimCard = false;
                    // 无卡
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    // 卡就绪
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    isSimCard = false;
                    // 未知状态
                    break;
            }
        }
        return isSimCard;
    }

    /**
     * 获得手机信息 ，包括运营商和手机号
     *
     * @param context
     * @return PhoneBean
     */
    @SuppressLint("MissingPermission")
    public static PhoneBean getPhoneInfo(Context context) {
        PhoneBean model = new PhoneBean();
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A null line number returns a PhoneBean with no fields set.
        if (tm.getLine1Number() == null) {
            return model;
        }

        String phoneNumber = tm.getLine1Number();
        // Only a leading "+86" triggers the rewrite; replace removes every occurrence of it, so
        // "+8613800000000" becomes "13800000000".
        if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.replace("+86", "");
            model.setPhoneNumber(phoneNumber);
        } else {
            // 手机号
            model.setPhoneNumber(tm.getLine1Number());
        }

        // 运营商
        String providersName = tm.getNetworkOperator();
        // The operator string is matched by prefix: "46000" and "46002" give code "01", "46001"
        // gives "03", "46003" gives "02", and anything else gives an empty provider name with
        // "00".
        if (providersName.startsWith("46000")) {
            model.setProviderCompanyName("中国移动");
            model.setOperators("01");
        } else if (providersName.startsWith("46002")) {
            model.setProviderCompanyName("中国移动");
            model.setOperators("01");
        } else if (providersName.startsWith("46001")) {
            model.setProviderCompanyName("中国联通");
            model.setOperators("03");
        } else if (providersName.startsWith("46003")) {
            model.setProviderCompanyName("中国电信");
            model.setOperators("02");
        } else {
            model.setProviderCompanyName("");
            model.setOperators("00");
        }
        return model;
    }

    /**
     * 读取uuid
     *
     * @param installation
     * @return
     * @throws IOException
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The buffer is sized to the whole file, so the returned string is the full stored UUID,
        // decoded with the platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * 写入uuid
     *
     * @param installation
     * @throws IOException
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A random UUID string is 36 characters; this is the value every later read of the file
        // returns.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
