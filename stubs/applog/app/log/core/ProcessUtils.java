// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// process checks and the crash-report switch.
package app.log.core;

import android.app.ActivityManager;
import android.content.Context;

public final class ProcessUtils {
    public static volatile boolean crashEnabled;

    private ProcessUtils() {
    }

    public static void setCrashEnabled(Context context, boolean enabled) {
        crashEnabled = enabled;
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
