/*
 * Watches system broadcasts that signal the app leaving the foreground and forwards them to one
 * listener. A single lazily created instance, built on the application context from
 * LifecycleManager, owns one receiver and filter. Register and unregister toggle that receiver
 * under a lock and a registered flag, so repeated calls change nothing. The listener fires on
 * close-system-dialogs broadcasts whose reason is home key or recent apps, and on screen off.
 */
package app.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evsazo.lwblibrary.utils.LogUtil;

import qmyx.lifecycle.LifecycleManager;

public class SystemDialogWatcher {
    private static final String TAG = "MinifyWatcher";

    /**
     * Prevents double registration and unregistering a receiver that is not registered, which
     * Context rejects with an IllegalArgumentException.
     */
    private boolean registered;
    private Object lock = new Object();
    /**
     * Only one listener is held; each setListener call replaces the previous one.
     */
    private Listener listener;
    private DialogReceiver receiver;
    private IntentFilter filter;
    private static SystemDialogWatcher instance;
    private Context context;

    private SystemDialogWatcher(Context context) {
        this.context = context;

        this.filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.receiver = new DialogReceiver();
    }

    public synchronized static SystemDialogWatcher getInstance() {
        if (instance == null) {
            instance = new SystemDialogWatcher(LifecycleManager.getApplication());
        }
        return instance;
    }

    public void register() {
        synchronized (lock) {
            if (receiver != null) {
                if (!registered) {
                    registered = true;
                    context.registerReceiver(receiver, filter);
                }
            }
        }
    }

    public void unregister() {
        synchronized (lock) {
            if (receiver != null) {
                if (registered) {
                    registered = false;
                    context.unregisterReceiver(receiver);
                }
            }
        }
    }

    class DialogReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String globalActionsReason = "globalactions";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.Companion.d(TAG, "action:" + action);

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                LogUtil.Companion.d(TAG, "reason:" + reason);
                // A close-system-dialogs broadcast without a reason extra, or with any other
                // reason, does not notify the listener.
                if (reason == null) {
                    return;
                }
                if (listener != null) {
                    if (reason.equals(homeKeyReason) || reason.equals(recentAppsReason)) { // 点击Home键或最近任务键
                        listener.onSystemTrigger();
                    }
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) { // 点击关机键，不弹框提示
                // Screen off notifies the listener without checking any extra.
                LogUtil.Companion.d(TAG, "ACTION_SCREEN_OFF");
                if (listener != null) {
                    listener.onSystemTrigger();
                }
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static interface Listener {
        void onSystemTrigger();
    }

}
