/*
 * Packs an app's notification permission and six per-item notification switches into one int of
 * bit flags. getPermissionFlags first maps the system permission state to bit 1 or 2. It then
 * reads the switches either all at once from a Bundle or one by one through queryPermissionState,
 * depending on ChannelPermissionStore.isBundleQuerySupported(). Each switch owns a pair of bits,
 * one meaning on and one meaning off; when a state is unknown, both bits stay clear. Both query
 * helpers use the context from ClassLoaderHelper rather than the caller's.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import app.log.LogUtil2;
import qmyx.stats.AppInfoUtils;
import qmyx.stats.ClassLoaderHelper;

/**
 * 推送权限
 * 以位标志返回应用的通知权限及各项通知开关的开/关状态，开关状态按系统支持的方式整体或逐项查询
 */
public class PushPermissionChecker {

    /**
     * Maps each switch flag (1, 2, 4, 8, 16, 32) to its permission entry so queryPermissionState
     * can look one up by flag; the capacity of 6 matches the six entries.
     */
    private static final SparseArray<ChannelPermissionStore.PermissionEntry<String, String, String>> permissionsByFlag = new SparseArray<ChannelPermissionStore.PermissionEntry<String, String, String>>(6) {
        {
            put(1, ChannelPermissionStore.PERMISSION_ENTRY_1);
            put(2, ChannelPermissionStore.PERMISSION_ENTRY_2);
            put(4, ChannelPermissionStore.PERMISSION_ENTRY_4);
            put(8, ChannelPermissionStore.PERMISSION_ENTRY_8);
            put(16, ChannelPermissionStore.PERMISSION_ENTRY_16);
            put(32, ChannelPermissionStore.PERMISSION_ENTRY_32);
        }
    };

    /**
     * Returns 0 when ctx is null or pkg is empty. Example: ALLOWED, entry 1 on and entry 4 off
     * gives 1 | 4 | 32 = 37.
     */
    public static int getPermissionFlags(Context ctx, String pkg) {
        BaseBundle bundle;
        int permissionFlags = 0;
        if (ctx == null || TextUtils.isEmpty(pkg)) {
            LogUtil2.info("context | packageName must not be null");
        } else {
            AppInfoUtils.PermissionState systemPermissionState2 = AppInfoUtils.getNotificationPermissionState(ctx, pkg, true);
            // Any state other than ALLOWED or NOT_ALLOWED leaves bits 1 and 2 both clear.
            if (systemPermissionState2 == AppInfoUtils.PermissionState.ALLOWED) {
                permissionFlags = 1;
            } else if (systemPermissionState2 == AppInfoUtils.PermissionState.NOT_ALLOWED) {
                permissionFlags = 2;
            }
            // Both branches must give each switch the same pair of bits, so callers read the
            // result the same way whichever query path ran.
            if (ChannelPermissionStore.isBundleQuerySupported()) {
                bundle = queryPermissionBundle(pkg);
                // A missing key leaves that switch's pair clear. Pairs are not in entry order:
                // entry 2 uses 64/128 and entry 4 uses 16/32.
                if (bundle.containsKey(ChannelPermissionStore.PERMISSION_ENTRY_1.bundleKey)) {
                    permissionFlags = permissionFlags | (bundle.getBoolean(ChannelPermissionStore.PERMISSION_ENTRY_1.bundleKey) ? 4 : 8);
                }
                if (bundle.containsKey(ChannelPermissionStore.PERMISSION_ENTRY_4.bundleKey)) {
                    permissionFlags = permissionFlags | (bundle.getBoolean(ChannelPermissionStore.PERMISSION_ENTRY_4.bundleKey) ? 16 : 32);
                }
                if (bundle.containsKey(ChannelPermissionStore.PERMISSION_ENTRY_2.bundleKey)) {
                    permissionFlags = permissionFlags | (bundle.getBoolean(ChannelPermissionStore.PERMISSION_ENTRY_2.bundleKey) ? 64 : 128);
                }
                if (bundle.containsKey(ChannelPermissionStore.PERMISSION_ENTRY_8.bundleKey)) {
                    permissionFlags = permissionFlags | (bundle.getBoolean(ChannelPermissionStore.PERMISSION_ENTRY_8.bundleKey) ? 256 : 512);
                }
                if (bundle.containsKey(ChannelPermissionStore.PERMISSION_ENTRY_16.bundleKey)) {
                    permissionFlags = permissionFlags | (bundle.getBoolean(ChannelPermissionStore.PERMISSION_ENTRY_16.bundleKey) ? 1024 : 2048);
                }
                if (bundle.containsKey(ChannelPermissionStore.PERMISSION_ENTRY_32.bundleKey)) {
                    permissionFlags = permissionFlags | (bundle.getBoolean(ChannelPermissionStore.PERMISSION_ENTRY_32.bundleKey) ? 4096 : 8192);
                }
            } else {
                // A result of 1 sets the "on" bit and 0 sets the "off" bit; any other value adds
                // nothing for that switch.
                int queryPermissionState = queryPermissionState(pkg, 1);
                if (queryPermissionState == 1) {
                    permissionFlags |= 4;
                } else if (queryPermissionState == 0) {
                    permissionFlags |= 8;
                }
                int queryPermissionState2 = queryPermissionState(pkg, 4);
                if (queryPermissionState2 == 1) {
                    permissionFlags |= 16;
                } else if (queryPermissionState2 == 0) {
                    permissionFlags |= 32;
                }
                int queryPermissionState3 = queryPermissionState(pkg, 2);
                if (queryPermissionState3 == 1) {
                    permissionFlags |= 64;
                } else if (queryPermissionState3 == 0) {
                    permissionFlags |= 128;
                }
                int queryPermissionState4 = queryPermissionState(pkg, 8);
                if (queryPermissionState4 == 1) {
                    permissionFlags |= 256;
                } else if (queryPermissionState4 == 0) {
                    permissionFlags |= 512;
                }
                int queryPermissionState5 = queryPermissionState(pkg, 16);
                if (queryPermissionState5 == 1) {
                    permissionFlags |= 1024;
                } else if (queryPermissionState5 == 0) {
                    permissionFlags |= 2048;
                }
                int queryPermissionState6 = queryPermissionState(pkg, 32);
                if (queryPermissionState6 == 1) {
                    permissionFlags |= 4096;
                } else if (queryPermissionState6 == 0) {
                    permissionFlags |= 8192;
                }
            }
        }
        return permissionFlags;
    }

    /**
     * Looks up the entry for the given flag in permissionsByFlag, passing null as the third
     * argument. A flag not in the map yields a null entry.
     */
    private static int queryPermissionState(String packageName, int flag) {
        return ChannelPermissionStore.getPermissionState(ClassLoaderHelper.getContext(), packageName, null, permissionsByFlag.get(flag));
    }

    /**
     * Fetches all switch states for the package in one call, with null as the third argument, as
     * in queryPermissionState.
     */
    private static Bundle queryPermissionBundle(String packageName) {
        return ChannelPermissionStore.getPermissionBundle(ClassLoaderHelper.getContext(), packageName, null);
    }
}
