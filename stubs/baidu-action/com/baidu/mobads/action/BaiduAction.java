// Stand-in for Baidu's conversion-tracking SDK (com.baidu.mobads.action.BaiduAction).
// Plain stand-in: it records nothing and sends nothing anywhere.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

public final class BaiduAction {
    private BaiduAction() {
    }

    public static void init(Context context, long appId, String secretKey) {
    }

    public static void setPrintLog(boolean printLog) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void logAction(String actionType) {
    }

    public static void logAction(String actionType, JSONObject actionParam) {
    }
}
