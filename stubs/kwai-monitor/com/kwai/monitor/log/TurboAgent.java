// Stand-in for Kuaishou's ad-conversion monitor SDK (com.kwai.monitor.log.TurboAgent).
// Plain stand-in: it records nothing and sends nothing anywhere.
package com.kwai.monitor.log;

import android.app.Activity;

public final class TurboAgent {
    private static TurboConfig config;

    private TurboAgent() {
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onAppActive() {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onOrderSubmit(double money) {
    }

    public static void onOrderPayed(double money) {
    }

    public static void onAddShoppingCart(double money) {
    }
}
