/*
 * Wraps a content string as the "data" extra of a VRUpload request. The request is stamped with
 * the app id from OooOOO, the package name and a fresh id from IdUtils.nextId, then handed to
 * o0OoOo0 as a notification action with no click info.
 */
package app.push;

import android.content.Context;

import app.push2.IdUtils;

import com.xiaomi.mipush.sdk.OooOOO;
import com.xiaomi.mipush.sdk.o0OoOo0;

import qmyx.stats.ActionType;
import qmyx.stats.ClientRequest;
import qmyx.stats.MessageType;

/**
 * xiaomi push
 * reports uploaded data as a notification
 */
public class PushDataReporter {
  public static void reportData(Context context, String content) {
    ClientRequest request = new ClientRequest();
    request.setType(MessageType.VRUpload.code);
    request.setAppId(OooOOO.OooO0Oo(context).OooO0o0());
    request.setPackageName(context.getPackageName());
    request.putExtra("data", content);
    request.setId(IdUtils.nextId());
    o0OoOo0.OooO0oo(context).OooOoO(request, ActionType.Notification, null);
  }
}
