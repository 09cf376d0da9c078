/*
 * A scheduled task that packs the cached misc and plugin config versions into a ClientInfoCheck.
 * It serializes that check into a DailyCheckClientConfig request and hands the request to o0OoOo0
 * as a notification action. When skipConfig is set, both versions are sent as 0 instead of the
 * cached values.
 */
package app.push;

import android.content.Context;

import app.push2.OnlineConfigCache;
import app.push2.OnlineConfigHelper;

import com.xiaomi.mipush.sdk.o0OoOo0;

import qmyx.stats.ActionType;
import qmyx.stats.ClientInfoCheck;
import qmyx.stats.ClientRequest;
import qmyx.stats.ConfigType;
import qmyx.stats.JobScheduler2;
import qmyx.stats.MessageType;
import qmyx.stats.PackCodec;
import app.log.LogUtil2;

public class DailyCheckJob extends JobScheduler2.Task2 {
  private Context context;
  private boolean skipConfig = false;

  public DailyCheckJob(Context context) {
    this.context = context;
  }

  @Override
  public String getKey() {
    // Fixed key "2" identifies this task to JobScheduler2.
    return "2";
  }

  @Override
  public void run() {
    OnlineConfigCache ooc = OnlineConfigCache.getInstance(context);

    ClientInfoCheck check = new ClientInfoCheck();
    if(skipConfig) {
      check.setMiscConfigVersion(0);
      check.setPluginConfigVersion(0);
    } else {
      // set online configuration data
      check.setMiscConfigVersion(OnlineConfigHelper.getConfigByType(ooc, ConfigType.MISC_CONFIG));
      check.setPluginConfigVersion(OnlineConfigHelper.getConfigByType(ooc, ConfigType.PLUGIN_CONFIG));
    }

    ClientRequest request = new ClientRequest("-1", false);
    request.setType(MessageType.DailyCheckClientConfig.code);
    // The ClientInfoCheck travels only as the binary extra, so whatever reads it must decode it in
    // the PackCodec format.
    request.setBinaryExtra(PackCodec.serialize(check));

    LogUtil2.debugFormat("OcVersionCheckJob", "-->check version: checkMessage=", check);
    o0OoOo0.OooO0oo(context).OooOoO(request, ActionType.Notification, null);
  }
}
