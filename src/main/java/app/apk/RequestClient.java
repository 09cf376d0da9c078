package app.apk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The device and app facts sent with every SDK request.
 */
public class RequestClient {
    private final Context context;

    RequestClient(Context context) {
        this.context = context;
    }

    /** The serial number needs a privileged permission; without it nothing is sent. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSerialNumber() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** The channel the package was built for, from the manifest's meta-data "com.openinstall.CHANNEL". */
    public String getChannelFlag() {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get("com.openinstall.CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public long getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.getLongVersionCode();
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
