// Stand-in for Huawei HMS push (com.huawei.hms.push.HmsMessageService): the service HMS tells of new
// tokens. The stand-in sends nothing to it.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onNewToken(String token, Bundle bundle) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
