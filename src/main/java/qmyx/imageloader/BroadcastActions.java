/*
 * Holds broadcast action strings; the fields are public static but not final, so any code can
 * reassign them at runtime.
 */
package qmyx.imageloader;

/**
 * 应用的广播 Action
 */

public class BroadcastActions
{
    public static String logoutAppAction = "qmyx.logout.app";

    public static String exitAppAction = "qmyx.exit.app";

    public static String unnotiAppAction = "qmyx.unnoti.app";

    public static String chatSessionAction = "qmyx.chat.session";
}
