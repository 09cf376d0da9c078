// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.PushMessageReceiver): the app's receiver of push
// results and messages, registered for MiPushClient.RECEIVE_MESSAGE. The stand-in only sends
// command results (registerPush's "register").
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String EXTRA_COMMAND_MESSAGE = "command_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object extra = intent.getSerializableExtra(EXTRA_COMMAND_MESSAGE);
        if (extra instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) extra;
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
