// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf.unicorn.api.Unicorn).
// Plain stand-in: it keeps the user info it is given, opens no session and sends nothing anywhere.
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {
    private static boolean initialized;
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static void initSdk() {
        initialized = true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return initialized;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
