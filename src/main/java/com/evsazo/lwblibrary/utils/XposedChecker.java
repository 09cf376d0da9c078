package com.evsazo.lwblibrary.utils;

/**
 * Looks for the Xposed hooking framework in this process: its bridge class can be loaded, or it
 * stands in the current call stack. When it is found the open activities are finished, as
 * EmulatorChecker does for an emulator.
 */
public class XposedChecker {

    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    public static void check() {
        if (isXposedPresent()) {
            LogUtil.Companion.d("XposedChecker", "true");
            ActivityUtil.INSTANCE.finish();
        } else {
            LogUtil.Companion.d("XposedChecker", "false");
        }
    }

    private static boolean isXposedPresent() {
        try {
            ClassLoader.getSystemClassLoader().loadClass(XPOSED_BRIDGE);
            return true;
        } catch (ClassNotFoundException | RuntimeException ignore) {
            // not installed
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed")) {
                return true;
            }
        }
        return false;
    }
}
