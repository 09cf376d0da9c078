// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.Logger): where the push SDK writes its log; the
// project calls the log sink app.log.LogPrinter.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.log.LogPrinter;

public final class Logger {
    private static LogPrinter printer;

    private Logger() {
    }

    public static void setLogger(Context context, LogPrinter logPrinter) {
        printer = logPrinter;
    }
}
