/*
 * Reports notification and activity-start outcomes as SDK_START_ACTIVITY requests that carry a
 * numeric "result" extra, handed to o0OoOo0. Each static report method passes a fixed code: 0 for
 * click, 1 for receive, 2 for user, 3 for show and 4 for dismiss, while sendNotificationStatus
 * picks 5, 6 or 7. All of them route through one lazily created singleton that holds the
 * application context.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import app.log.LogUtil2;

import com.xiaomi.mipush.sdk.OooOOO;
import com.xiaomi.mipush.sdk.o0OoOo0;

import qmyx.stats.ActionType;
import qmyx.stats.ClientRequest;
import qmyx.stats.DeviceUtils;
import qmyx.stats.MessageType;
import qmyx.stats.PushPacket;

public class PushNotificationSender {

  private final Context context;

  private PushNotificationSender(Context context) {
    // The application context is stored because the instance lives in a static field for the rest
    // of the process.
    this.context = context.getApplicationContext();
  }

  private static volatile PushNotificationSender INSTANCE;

  private static PushNotificationSender getInstance(Context context) {
    if(INSTANCE == null) {
      synchronized(PushNotificationSender.class) {
        if(INSTANCE == null) {
          INSTANCE = new PushNotificationSender(context);
        }
      }
    }
    return INSTANCE;
  }

  // Report the result of starting an activity from a clicked notification
  private void sendActivityResult(PushPacket pp, int n, boolean isReport) {
    // Nothing is sent when DeviceUtils reports a restricted context or disabled reporting, or when
    // the packet is null, is not a SendMessage action, or has no meta info. Nothing is sent when
    // isReport is false either. Every one of these cases returns silently.
    if(!DeviceUtils.isRestricted(context) && DeviceUtils.isReportEnabled() && pp != null) {
      if((pp.action == ActionType.SendMessage)) {
        if(pp.getMetaInfo() != null) {
          if(isReport) {
            LogUtil2.info("click to start activity result:" + String.valueOf(n));
            // The request takes the packet's meta-info id, and the code n is sent as a string
            // under "result"; for example, 3 becomes {"result":"3"}.
            ClientRequest request = new ClientRequest(pp.getMetaInfo().getId(), false);
            request.setType(MessageType.SDK_START_ACTIVITY.code);
            request.setAppId(pp.getAppId());
            request.setPackageName(pp.packageName);
            HashMap<String, String> hb = new HashMap<>();
            hb.put("result", String.valueOf(n));
            request.extra = hb;
            // Sent with the packet's own package name and app id rather than this app's.
            o0OoOo0.OooO0oo(context)
                .Oooo00O(request, ActionType.Notification, false, false, null, true, pp.packageName, pp.appId, true, false);
          }
        }
      }
    }
  }

  // status 6: registration id or secret is missing
  // status 7 / 5: registered, depending on the sdk state flag
  public static void sendNotificationStatus(Context context, PushPacket pp, boolean isReport) {
    OooOOO pm = OooOOO.OooO0Oo(context);
    // This check runs first: if either value is empty the status is 6, whatever the flag below
    // says.
    if(TextUtils.isEmpty(pm.OooOo00()) || TextUtils.isEmpty(pm.OooOo0o())) {
      getInstance(context).sendActivityResult(pp, 6, isReport);
      return;
    } else if(pm.OooOoo0()) {
      getInstance(context).sendActivityResult(pp, 7, isReport);
    } else {
      getInstance(context).sendActivityResult(pp, 5, isReport);
    }
  }

  public static void reportClick(Context context, PushPacket pp) {
    // Click reports always pass isReport as true, so only the other checks in sendActivityResult
    // can suppress them.
    getInstance(context).sendActivityResult(pp, 0, true);
  }

  public static void reportReceive(Context context, PushPacket pp, boolean isReport) {
    getInstance(context).sendActivityResult(pp, 1, isReport);
  }

  public static void reportShow(Context context, PushPacket pp, boolean isReport) {
    getInstance(context).sendActivityResult(pp, 3, isReport);
  }

  public static void reportUser(Context context, PushPacket pp, boolean isReport) {
    getInstance(context).sendActivityResult(pp, 2, isReport);
  }

  public static void reportDismiss(Context context, PushPacket pp, boolean isReport) {
    getInstance(context).sendActivityResult(pp, 4, isReport);
  }

}
