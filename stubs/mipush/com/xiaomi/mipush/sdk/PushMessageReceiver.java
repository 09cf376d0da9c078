// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.PushMessageReceiver): the app's receiver of push
// results and messages, registered for MiPushClient.RECEIVE_MESSAGE. The stand-in sends command results
// (registerPush's "register"); deliver hands the app's receiver a message as it arrives, is tapped or
// passes through (nothing delivers one from outside: a test or the start command does).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String EXTRA_COMMAND_MESSAGE = "command_message";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String NOTIFICATION_CLICKED = "notification_clicked";
    public static final String PASS_THROUGH = "pass_through";

    /** Hands the app's receiver a message: type is NOTIFICATION_ARRIVED, NOTIFICATION_CLICKED or PASS_THROUGH. */
    public static void deliver(Context context, MiPushMessage message, String type) {
        Intent intent = new Intent(MiPushClient.RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_MESSAGE_TYPE, type);
        context.sendBroadcast(intent);
    }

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
        Object pushed = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (pushed instanceof MiPushMessage) {
            String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
            if (NOTIFICATION_ARRIVED.equals(type)) {
                onNotificationMessageArrived(context, (MiPushMessage) pushed);
            } else if (NOTIFICATION_CLICKED.equals(type)) {
                onNotificationMessageClicked(context, (MiPushMessage) pushed);
            } else if (PASS_THROUGH.equals(type)) {
                onReceivePassThroughMessage(context, (MiPushMessage) pushed);
            }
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
