// Stand-in for Huawei HMS push (com.huawei.hms.push.HmsMessaging). Plain stand-in: turning push on
// or off succeeds at once and reaches nothing.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public final class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return Task.succeeded();
    }

    public Task<Void> turnOffPush() {
        return Task.succeeded();
    }
}
