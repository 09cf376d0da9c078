package com.evsazo.lwblibrary.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.device.PushManager;
import app.log.LogPrinter;

public class MyXiaoMiMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MyXiaoMiMessageReceiver";

    /**
     * Last values copied from command results and messages by the overrides of this receiver
     * instance.
     */
    private String mRegId;
    private String mAlias;
    private String mUserAccount;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mReason;
    private String mMessage;
    private String mCommand;
    private long mResultCode = -1;

    // xiaomi
public static String getRegId() {
    BaseApplication application = BaseApplication.getInstance();
    String regId = "";
    // A stored int of 0 under this key, which is also the default when the key is absent, yields
    // an empty id without asking MiPushClient; any other value returns MiPushClient.getRegId.
    if (MySharedPrences.getInt(application, "bcfa_is_new_user_pri", 0) == 0) {
        regId = "";
    } else {
        regId = MiPushClient.getRegId(application);
    }
    return regId;
}

    public static void registerPush() {
        LogUtil.Companion companion = LogUtil.Companion;
        companion.d(TAG, "registerPush a");
        // 可以从onCommandResult方法中MiPushCommandMessage对象参数中获取注册信息
        if (shouldInit()) {
            companion.d(TAG, "registerPush b");
            MiPushClient.registerPush(BaseApplication.getInstance(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }
        // All three logger methods have empty bodies, so whatever the SDK passes to them is
        // discarded.
        LogPrinter mLogger = new LogPrinter() {
            @Override
            public void printVerbose(String content) {
            }

            @Override
            public void setTag(String s) {
            }

            @Override
            public void printError(String content, Throwable throwable) {
            }
        };
        com.xiaomi.mipush.sdk.Logger.setLogger(BaseApplication.getInstance(), mLogger);  // 设置 Log 输出
    }

private static boolean shouldInit() {
        Context ctx = BaseApplication.getInstance();
        // Scans the running processes for an entry with this process id whose name equals the
        // application's main process name; a process declared under its own name finds no match
        // and returns false.
        ActivityManager am = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = ctx.getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtil.Companion.d(TAG, "onCommandResult");
        // cmdArg1 and cmdArg2 are the first two arguments, or null when the list is null or too
        // short; a one-argument list gives cmdArg2 null.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch stores its arguments only when the result code is 0; other codes leave the
        // fields as they were.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtil.Companion.d(TAG, "a mRegId=" + mRegId);
                // Both this and onReceiveRegisterResult forward a successful register id, so each
                // register result the SDK delivers to either callback passes it on.
                PushManager.INSTANCE.onIdTokenReceived(mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The start time goes to mStartTime and the end time to mEndTime; a missing second
                // argument leaves mEndTime null.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtil.Companion.d(TAG, "onReceiveRegisterResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only the register command is handled here; any other command is ignored.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtil.Companion.d(TAG, "b mRegId=" + mRegId);
                PushManager.INSTANCE.onIdTokenReceived(mRegId);
            }
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.Companion.d(TAG, "onNotificationMessageArrived");
        mMessage = message.getContent();
        // Only the first non-empty of topic, alias and user account is stored; a message with both
        // topic and alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        LogUtil.Companion.d(TAG, "onNotificationMessageClicked");
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // Null content stops here, before the deep-link check.
        if (mMessage == null || mMessage.getBytes() == null) {
            return;
        }
        try {
            // Content is rebuilt from its bytes with the platform default charset before the
            // prefix check.
            String content = new String(mMessage.getBytes());
            LogUtil.Companion.d(TAG, "onNotificationMessageClicked content is " + content);
            if (content.startsWith("qmyx://")) {
                Intent intentMi = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                // Starting an activity from a non-Activity context, as a receiver callback gets,
                // needs FLAG_ACTIVITY_NEW_TASK.
                intentMi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMi);
            }
        } catch (Exception e) {
            LogUtil.Companion.d(TAG, "onNotificationMessageClicked error " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtil.Companion.d(TAG, "onReceivePassThroughMessage");
        // Pass-through content is stored the same way as notification content; nothing is
        // displayed or forwarded.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * This helper and the two below call MiPushClient directly with the application context,
     * without the main-process check that registerPush applies.
     */
    public static void disablePush() {
        BaseApplication application = BaseApplication.getInstance();
        MiPushClient.disablePush(application);
    }

    public static void enablePush() {
        BaseApplication application = BaseApplication.getInstance();
        MiPushClient.enablePush(application);
    }

    // 注销
    public static void unregisterPush() {
        BaseApplication application = BaseApplication.getInstance();
        MiPushClient.unregisterPush(application);
    }
}
