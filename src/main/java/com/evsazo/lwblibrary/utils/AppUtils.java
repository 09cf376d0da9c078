package com.evsazo.lwblibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    /**
     * Fingerprint of the app's first signing certificate with the given digest ("MD5", "SHA1",
     * "SHA256"), as upper-case hex pairs joined by ':'; "" when it can't be read.
     */
    public static String getSingInfo(Context context, String type) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            String algorithm = "SHA1".equals(type) ? "SHA-1" : "SHA256".equals(type) ? "SHA-256" : type;
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                builder.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
