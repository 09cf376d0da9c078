/*
 * Reads and writes per-channel notification permission states for a target package through
 * ChannelPermissionStore, and packs channel state into integer bit flags. The flag getters combine
 * importance, sound and vibration with LED and screen states, read either from a per-channel
 * Bundle or from single state queries. setChannelPermission applies a parsed permission code bit
 * by bit through grantPermissions, which honours a userLock mask. A private SharedPreferences file
 * keyed by channel id caches the saved code and is only accessed under the class lock.
 */
package com.xiaomi.push.service;

import static android.app.NotificationManager.IMPORTANCE_HIGH;
import static android.app.NotificationManager.IMPORTANCE_NONE;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import qmyx.stats.ClassLoaderHelper;
import qmyx.stats.DeviceUtils;
import qmyx.stats.NumberUtils;
import qmyx.stats.Reflect;
import app.log.LogUtil2;

public class ChannelPermissionHelper {
  private static final int P_KEEP_SHOW = 1;
  private static final int P_VOICE = 2;
  private static final int P_VIBRATE = 4;
  private static final int P_LED = 8;
  private static final int P_SCREEN = 16;

  private static final int[] permissionCodes = new int[]{
          P_KEEP_SHOW,
          P_VOICE,
          P_VIBRATE,
          P_LED,
          P_SCREEN
  };
  /**
   * Maps each single-bit code to its store entry; SparseArray.get yields null for any code outside
   * these five keys.
   */
  private static final SparseArray<ChannelPermissionStore.PermissionEntry<String, String, String>> permissionTypes = new SparseArray<ChannelPermissionStore.PermissionEntry<String, String, String>>(5) {
    {
      put(P_KEEP_SHOW, ChannelPermissionStore.ENTRY_1);
      put(P_VOICE, ChannelPermissionStore.ENTRY_2);
      put(P_VIBRATE, ChannelPermissionStore.ENTRY_4);
      put(P_LED, ChannelPermissionStore.ENTRY_8);
      put(P_SCREEN, ChannelPermissionStore.ENTRY_16);
    }
  };
  /**
   * userLock bit that blocks each code, in reverse bit order: keep-show is blocked by 32, screen
   * by 2, and bit 1 of userLock blocks nothing.
   */
  private static final SparseArray<Integer> userLockMasks = new SparseArray<Integer>(5) {
    {
      put(P_KEEP_SHOW, 32); // 2^5
      put(P_VOICE, 16);
      put(P_VIBRATE, 8);
      put(P_LED, 4);
      put(P_SCREEN, 2);
    }
  };

  /**
   * Returns 0 unless on API 26+ with a context, a non-empty package and a channel. Bits come in
   * pairs: 1/2 importance not NONE, 4/8 LED, 16/32 screen, 64/128 sound set, 256/512 vibration.
   */
  public static int getChannelFlags(Context context, String packageName, NotificationChannel channel) {
    if (Build.VERSION.SDK_INT >= 26 && context != null && !TextUtils.isEmpty(packageName) && channel != null) {
      int flags = 0;
      boolean notifyAllow = channel.getImportance() != IMPORTANCE_NONE;
      flags = notifyAllow ? flags | 1 : flags | 2;
      // With the store enabled, LED and screen come from one Bundle; a missing key leaves both
      // bits of that pair clear.
      if (ChannelPermissionStore.isEnabled()) {
        Bundle bundle = getChannelBundle(packageName, channel.getId());
        ChannelPermissionStore.PermissionEntry<String, String, String> entry = ChannelPermissionStore.ENTRY_8;
        if (bundle.containsKey(entry.key)) {
          // LED counts as on (4) only when the stored flag is true and importance is at least
          // HIGH; otherwise 8.
          flags |= !bundle.getBoolean(entry.key) || channel.getImportance() < IMPORTANCE_HIGH ? 8 : 4;
        }
        entry = ChannelPermissionStore.ENTRY_16;
        if (bundle.containsKey(entry.key)) {
          flags |= bundle.getBoolean(entry.key) ? 16 : 32;
        }
      } else {
        int permissionState;
        permissionState = getPermissionState(packageName, channel.getId(), P_LED);
        // State 1 sets 4 only at HIGH importance or above, state 0 sets 8, and any other value
        // sets neither LED bit.
        if (permissionState == 1) {
          flags |= channel.getImportance() >= IMPORTANCE_HIGH ? 4 : 8;
        } else if (permissionState == 0) {
          flags |= 8;
        }
        permissionState = getPermissionState(packageName, channel.getId(), P_SCREEN);
        if (permissionState == 1) {
          flags |= 16;
        } else if (permissionState == 0) {
          flags |= 32;
        }
      }
      // Example: HIGH importance, LED state 1, screen state 0, a sound and no vibration give
      // 1|4|32|64|512 = 613.
      flags |= channel.getSound() != null ? 64 : 128;
      flags |= channel.shouldVibrate() ? 256 : 512;
      return flags;
    }
    LogUtil2.info("context|packageName|channel must not be null ");
    return 0;
  }

  /**
   * Looks the channel up by id through NotificationHelper and fills bits 1 to 32 as the per-state
   * path of getChannelFlags does; sound and vibration bits are never set, and each failure logs
   * and returns 0.
   */
  public static int getChannelFlagsById(Context context, String packageName, String channelId) {
    if (Build.VERSION.SDK_INT >= 26 && context != null && !TextUtils.isEmpty(packageName)) {
      NotificationHelper helper = NotificationHelper.forPackage(context, packageName);
      if (helper != null) {
        NotificationChannel channel = helper.getChannel(helper.toKey(channelId));
        if (channel != null) {
          int flags = 0;
          boolean notifyAllow = channel.getImportance() != IMPORTANCE_NONE;
          flags = notifyAllow ? flags | 1 : flags | 2;
          int permissionState;
          permissionState = getPermissionState(packageName, channel.getId(), P_LED);
          if (permissionState == 1) {
            flags |= channel.getImportance() >= IMPORTANCE_HIGH ? 4 : 8;
          } else if (permissionState == 0) {
            flags |= 8;
          }
          permissionState = getPermissionState(packageName, channel.getId(), P_SCREEN);
          if (permissionState == 1) {
            flags |= 16;
          } else if (permissionState == 0) {
            flags |= 32;
          }
          return flags;
        } else {
          LogUtil2.info("Channel must not be null");
        }
      } else {
        LogUtil2.info("create NMHelper error");
      }
    } else {
      LogUtil2.info("Must greater than or equal android O and context|packageName not be null");
    }
    return 0;
  }

  /**
   * Each bit set equals the code it checks, so the result has the permission-code layout; e.g. LED
   * and keep-show granted give 9.
   */
  static int getPermissionFlags(String packageName, String channelId) {
    int permissions = 0;
    if (checkPermission(packageName, channelId, P_LED)) {
      permissions |= 8;
    }
    if (checkPermission(packageName, channelId, P_SCREEN)) {
      permissions |= 16;
    }
    if (checkPermission(packageName, channelId, P_KEEP_SHOW)) {
      permissions |= 1;
    }
    if (checkPermission(packageName, channelId, P_VOICE)) {
      permissions |= 2;
    }
    if (checkPermission(packageName, channelId, P_VIBRATE)) {
      permissions |= 4;
    }
    return permissions;
  }

  public static int getPermissionState(String packageName, String channelId, int code) {
    return ChannelPermissionStore.queryState(ClassLoaderHelper.getClassLoader(), packageName, channelId, permissionTypes.get(code));
  }

  private static SharedPreferences getPermissionPrefs(Context context) {
    return context.getSharedPreferences("ch_permission_cache_file", Context.MODE_PRIVATE);
  }

  /**
   * Drops cached codes for every current channel of the package, reading each id from the
   * channel's mId field; ids not in the cache are ignored and all removals share one commit.
   */
  static void clearChannelPermissions(Context context, String packageName) {
    if (!DeviceUtils.isSupported(context) || TextUtils.isEmpty(packageName)) return;
    NotificationHelper helper = NotificationHelper.forPackage(context, packageName);
    if (helper == null) return;
    List<NotificationChannel> channels = helper.getChannels();
    if (channels == null) return;
    synchronized (ChannelPermissionHelper.class) {
      SharedPreferences preferences = getPermissionPrefs(context);
      List<String> needClearIds = new ArrayList<String>();
      for (NotificationChannel channel : channels) {
        String channelId = (String) Reflect.getField(channel, "mId");
        if (!TextUtils.isEmpty(channelId) && preferences.contains(channelId)) {
          needClearIds.add(channelId);
        }
      }
      if (needClearIds.size() > 0) {
        removePreferences(preferences, needClearIds);
      }
    }
  }

  /**
   * Does nothing, logging only on supported devices, when the permission code, channel id or
   * package is empty.
   */
  static void setChannelPermission(Context context, String targetPkg, String channelId, int targetSdkVersion, String permissionCodeStr, boolean cachePermission, int userLock) {
    if (!DeviceUtils.isSupported(context) || TextUtils.isEmpty(permissionCodeStr) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(targetPkg)) {
      if (DeviceUtils.isSupported(context))
        LogUtil2.info("ChannelPC: can`t setup permission with permissionCode:" + permissionCodeStr + " channelId:" + channelId + " targetPkg:" + targetPkg);
      return;
    }

    int permissionCode = NumberUtils.parseInt(permissionCodeStr, 0);
    boolean needCache = shouldUpdatePermission(targetSdkVersion, permissionCode);
    // Cache mode always writes every unlocked bit, then records the code only when needCache
    // holds.
    if (cachePermission) {
      grantPermissions(targetPkg, channelId, permissionCode, userLock);
      if (needCache) {
        synchronized (ChannelPermissionHelper.class) {
          SharedPreferences preferences = getPermissionPrefs(context);
          savePermission(preferences, permissionCode, channelId);
        }
      }
    } else {
      synchronized (ChannelPermissionHelper.class) {
        SharedPreferences preferences = getPermissionPrefs(context);
        // Otherwise only channels that need caching or were cached before are touched; the code is
        // applied when it differs from the cached one, then the entry is saved or, if no longer
        // needed, removed.
        if (needCache || preferences.contains(channelId)) {
          updatePermissionIfChanged(preferences, permissionCode, targetPkg, channelId, userLock);
          if (needCache) {
            savePermission(preferences, permissionCode, channelId);
          } else {
            removePermission(preferences, channelId);
          }
        }
      }
    }
  }

  private static void updatePermissionIfChanged(SharedPreferences preferences, int permissionCode, String targetPkg, String channelId, int userLock) {
    // A missing entry reads as 0, so a code of 0 on an uncached channel writes nothing to the
    // store.
    int cachedPermission = preferences.getInt(channelId, 0);
    if (cachedPermission != permissionCode) {
      grantPermissions(targetPkg, channelId, permissionCode, userLock);
    }
  }

  private static void removePreferences(SharedPreferences preferences, List<String> needRemoveks) {
    SharedPreferences.Editor editor = preferences.edit();
    for (String k : needRemoveks) {
      editor.remove(k);
    }
    editor.commit();
  }

  /**
   * The writeState call inside the message performs the actual store write for one code, so the
   * log line cannot be dropped without losing the grant.
   */
  private static void logGrantPermission(String targetPkg, String channelId, int permissionCode, boolean result) {
    LogUtil2.info("ChannelPermissions.grantPermission:" + targetPkg + ":" + channelId + ": <" + permissionCode + "=" + result + "> :" +
            ChannelPermissionStore.writeState(ClassLoaderHelper.getClassLoader(), targetPkg, channelId, permissionTypes.get(permissionCode), result));
  }

  /**
   * Example: permissionCode 9 and userLock 4 write keep-show true, voice false and vibrate false,
   * skip LED as locked, and write screen false.
   */
  static void grantPermissions(String targetPkg, String channelId, int permissionCode, int userLock) {
    for (int i : permissionCodes) {
      if ((userLockMasks.get(i) & userLock) == 0) {
        boolean result = (permissionCode & i) > 0;
        logGrantPermission(targetPkg, channelId, i, result);
      } else {
        LogUtil2.info("ChannelPermissions.grantPermission:" + targetPkg + ":" + channelId + ": <" + i + "> :stoped by userLock");
      }
    }
  }

  private static boolean checkPermission(String packageName, String channelId, int permissionCode) {
    // Only state 1 counts as granted; 0 or any other value returns false.
    boolean result = ChannelPermissionStore.queryState(ClassLoaderHelper.getClassLoader(), packageName, channelId, permissionTypes.get(permissionCode)) == 1;
    LogUtil2.info("ChannelPermissions.checkPermission:" + packageName + ":" + channelId + ": <" + permissionCode + "=" + result + ">");
    return result;
  }

  private static void savePermission(SharedPreferences preferences, int permissionCode, String channelId) {
    preferences.edit().putInt(channelId, permissionCode).commit();
  }

  public static Bundle getChannelBundle(String packageName, String chId) {
    return ChannelPermissionStore.queryBundle(ClassLoaderHelper.getClassLoader(), packageName, chId);
  }

  private static void removePermission(SharedPreferences preferences, final String channelId) {
    removePreferences(preferences, new ArrayList<String>() {{
      add(channelId);
    }});
  }

  /**
   * True for sdkVersion 4 or more, or when bit 1, 2, 8 or 16 is set; e.g. (3, 4) gives false, (3,
   * 5) true.
   */
  private static boolean shouldUpdatePermission(int sdkVersion, int permissionCode) {
    return sdkVersion >= 4 || (permissionCode & 2) > 0 || (permissionCode & 1) > 0 || (permissionCode & 8) > 0 || (permissionCode & 16) > 0;
  }
}
