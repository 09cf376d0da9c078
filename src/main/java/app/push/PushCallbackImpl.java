/*
 * Implements UploadKeyProvider for one Context. getKey returns OooOOO.OooO0Oo(context).OooOo0o(),
 * and dispatch forwards each request, action type and click info unchanged to
 * o0OoOo0.OooO0oo(context).OooOoO.
 */
package app.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.OooOOO;
import com.xiaomi.mipush.sdk.o0OoOo0;

import qmyx.stats.ActionType;
import qmyx.stats.ClickInfo;
import qmyx.stats.ClientRequest;
import qmyx.stats.UploadKeyProvider;

public class PushCallbackImpl implements UploadKeyProvider {
  private Context context;

  public PushCallbackImpl(Context context) {
    this.context = context;
  }

  @Override
  public String getKey() {
    return OooOOO.OooO0Oo(context).OooOo0o();
  }

  @Override
  public void dispatch(ClientRequest message, ActionType ot, ClickInfo pn) {
    o0OoOo0.OooO0oo(context).OooOoO(message, ot, pn);
  }
}
