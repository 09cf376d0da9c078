package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.log.LogUtil2;

import com.xiaomi.mipush.sdk.OooOOOO;
import com.xiaomi.mipush.sdk.OooOo00;

/**
 * push network helper
 * 1. onNetworkChanged method
 */
public class PushNetworkHelper {

  // Whether the assemble push is enabled
  private static volatile boolean assembleEnabled = false;
  // Registration time when the network is switched
  private static long lastRegisterTime = 0;

  /**
   * register cos again after network changed, at most once every five minutes
   *
   * @param context
   */
  public static void onNetworkChanged(Context context) {
    // elapsedRealtime is monotonic, so changing the wall clock cannot skip or repeat the throttle
    // window.
    long nowTime = SystemClock.elapsedRealtime();
    if(isAssembleEnabled()) {
      // Zero means never registered. Otherwise wait 300000 ms, so a register at 1000 allows the
      // next one at 301000.
      if(lastRegisterTime <= 0 || lastRegisterTime + 5 * 60 * 1000L <= nowTime) {
        // The time is recorded even when no cos client is found, so the next try still waits five
        // minutes.
        lastRegisterTime = nowTime;
        registerCos(context);
      }
    }
  }

  /**
   * register cos
   *
   * @param context
   */
  public static void registerCos(Context context) {
    // Nothing is registered when no cos client is returned.
    AssemblePushClient pushClient = OooOOOO.OooO0Oo(context).OooO0o0(AssemblePushType.ASSEMBLE_PUSH_COS);
    if(pushClient != null) {
      LogUtil2.info("ASSEMBLE_PUSH :  register cos when network change!");
      pushClient.register();
    }
  }

  /**
   * whether assemblepush is enabled
   *
   * @param assembleEnabled
   */
  public static synchronized void setAssembleEnabled(boolean assembleEnabled) {
    PushNetworkHelper.assembleEnabled = assembleEnabled;
  }

  public static void sendCosMessage(Context context, String appId) {
    OooOo00.OooOO0o(context,
        AssemblePushType.ASSEMBLE_PUSH_COS, appId);
  }

  public static void handleCosMessage(Context context, String message) {
  }

  public static void handleCosCommand(Context context, String command) {
  }

  public static void dispatchIntent(Intent intent) {
    OooOo00.OooOOO0(intent);
  }

  public static boolean isAssembleEnabled() {
    return assembleEnabled;
  }

  public static boolean isPushServiceAvailable(Context context) {
    return OooOo00.OooOOOO(context);
  }

}
