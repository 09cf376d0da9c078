/*
 * Classifies the device's current connection as one of six fixed label strings, written mostly in
 * Chinese. getNetworkType first reads a saved integer preference and returns the unknown label
 * unless that value equals 1; only then does _getNetwork query ConnectivityManager for the active
 * network. The helper is a lazily created singleton with no instance state, so each call reads the
 * system service afresh.
 */
package app.network;

import static android.telephony.TelephonyManager.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

/**
 * 网络类型获取
 */
public class NetworkTypeHelper {

    public static final String NO_NETWORK = "无网络";//无网络
    public static final String DISCONNECTED = "网络断开";//网络断开
    public static final String ETHERNET = "乙太网";//乙太网
    public static final String MOBILE = "移动";//手机网络
    public static final String WIFI = "WIFI";//Wi-Fi
    public static final String UNKNOWN = "未知";

    /**
     * Created on the first getInstance call without synchronization; since the class has no
     * instance fields, any extra instance built by concurrent first calls behaves the same.
     */
    private static NetworkTypeHelper instance;

    public static NetworkTypeHelper getInstance() {
        if (instance == null) {
            instance = new NetworkTypeHelper();
        }
        return instance;
    }

    public String getNetworkType(Context context) {
        // A missing preference reads as 0, so callers get UNKNOWN until the flag has been stored
        // as exactly 1.
        boolean isNew = MySharedPrences.getInt(context, "bcfa_is_new_user_pri", 0) == 1;
        if (!isNew) return UNKNOWN;
        return _getNetwork(context);
    }

    private String _getNetwork(Context context) {
        try {
            ConnectivityManager conman = null;
            // A null context falls back to the application context held by BaseApplication.
            if (context == null) {
                conman = (ConnectivityManager) BaseApplication.getInstance().getmContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            } else {
                conman = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if (conman == null) return NO_NETWORK;

            NetworkInfo activeInfo = conman.getActiveNetworkInfo();
            // A missing service or no active network both give NO_NETWORK, while an active network
            // that is not connected gives DISCONNECTED.
            if (activeInfo == null) return NO_NETWORK;

            if (activeInfo.isConnected() == false) return DISCONNECTED;
            // Types are matched with the legacy type constants; any other type that is neither
            // mobile, Wi-Fi nor Ethernet, such as Bluetooth or VPN, falls through to the final
            // UNKNOWN.
            if (activeInfo.getType() == ConnectivityManager.TYPE_ETHERNET) return ETHERNET;
            if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) return WIFI;
            if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = activeInfo.getSubtype();
                // Every listed 2G, 3G and 4G subtype maps to the same MOBILE label;
                // NETWORK_TYPE_UNKNOWN and unlisted subtypes, such as 5G NR, give UNKNOWN.
                switch (subType) {
                    case NETWORK_TYPE_1xRTT:
                        return MOBILE;
                    case NETWORK_TYPE_CDMA:
                        return MOBILE;
                    case NETWORK_TYPE_EDGE:
                        return MOBILE;
                    case NETWORK_TYPE_EVDO_0:
                        return MOBILE;
                    case NETWORK_TYPE_EVDO_A:
                        return MOBILE;
                    case NETWORK_TYPE_GPRS:
                        return MOBILE;
                    case NETWORK_TYPE_HSDPA:
                        return MOBILE;
                    case NETWORK_TYPE_HSPA:
                        return MOBILE;
                    case NETWORK_TYPE_HSUPA:
                        return MOBILE;
                    case NETWORK_TYPE_UMTS:
                        return MOBILE;
                    case NETWORK_TYPE_EHRPD:
                        return MOBILE;
                    case NETWORK_TYPE_EVDO_B:
                        return MOBILE;
                    case NETWORK_TYPE_HSPAP:
                        return MOBILE;
                    case NETWORK_TYPE_IDEN:
                        return MOBILE;
                    case NETWORK_TYPE_LTE:
                        return MOBILE;
                    case NETWORK_TYPE_UNKNOWN:
                        return UNKNOWN;
                    default:
                        return UNKNOWN;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing network-state permission, is printed and the method
            // ends with UNKNOWN.
            e.printStackTrace();
        }
        return UNKNOWN;
    }

}
