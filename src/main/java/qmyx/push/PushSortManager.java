/*
 * Decides whether an incoming push notification may be shown on API 24 to 29 by folding the app's
 * notifications down to a cap of three. Each folding decision first rebuilds counters and a list
 * of foldable notifications from the active status-bar notifications, reading the extras that
 * saveExtras writes. Past the cap, lower-ranked auto-delete notifications are cancelled and
 * reported through the Heytap SDK or statistics. A message may also be refused, or a group summary
 * may be posted. All of this state sits in one shared singleton.
 */
package qmyx.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.NotificationSortMessage;
import com.heytap.msp.push.notification.ISortListener;
import com.heytap.msp.push.notification.PushNotification;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.push.service.PushService;
import qmyx.statistics.StatisticsLogger;

public class PushSortManager {
    /**
     * Visibility cap: folding starts once auto-delete plus MCS notifications reach it, and the
     * free room is maxCount minus mcsCount.
     */
    private int maxCount = 3;

    private int autoDeleteCount;

    /**
     * Counts notifications with auto-delete -1 (MCS); folding never cancels these, so they shrink
     * the room left for the others.
     */
    private int mcsCount;

    /**
     * The importance counts span every active notification, whatever its auto-delete value.
     */
    private int importantLevel7Count;

    private int importantLevel5Count;

    /**
     * Foldable notifications (auto-delete 1), with the least important and oldest toward the
     * front; folding keeps the tail and cancels the rest.
     */
    private List<NotificationSortMessage> autoDeleteMessages = new ArrayList();

    /**
     * Message ids of app-side notifications cancelled by folding, which are passed to the
     * listener; only reset clears it.
     */
    private List<String> messageIds = new ArrayList();

    private static class SingletonHolder {
        private static final PushSortManager INSTANCE = new PushSortManager();
    }

    public static PushSortManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The show-or-hide decision goes to the listener along with the builder and the cancelled
     * message ids. A null builder returns without calling the listener.
     */
    public void process(PushNotification.Builder builder, ISortListener listener) {
        if (builder == null) {
            return;
        }
        boolean isShow = processMessage(builder,
                builder.getAutoDelete(), builder.getImportantLevel(),
                builder.getMessageId(), builder.getStatisticData());
        notifyListener(listener, isShow, builder);
    }

    private void notifyListener(ISortListener listener, boolean isShow, PushNotification.Builder builder) {
        if (listener != null) {
            listener.buildCompleted(isShow, builder, messageIds);
        }
    }

    private DataMessage buildDataMessage(Context context, NotificationSortMessage msg) {
        DataMessage dataMessage = new DataMessage(context.getPackageName(), msg.getMessageId());
        try {
            JSONObject json = new JSONObject();
            json.put("isMcs", "false");
            String data = msg.getStatisticData();
            if (!TextUtils.isEmpty(data)) {
                json.put("clientStatisticData", data);
            }
            dataMessage.setStatisticsExtra(json.toString());
        } catch (JSONException ignored) {
            // 没有办法去处理这异常
        }
        return dataMessage;
    }

    /**
     * Returns true to show the notification. Messages that need no folding return true at once;
     * only the folding path recounts what is on screen, because the counters are not kept up to
     * date between calls.
     */
    private boolean processMessage(
            PushNotification.Builder builder, int isAutoDeleted, int importantLevel,
            String messageId, String statisticData) {
        Context context = PushService.getInstance().getContext();
        if (builder == null || context == null) {
            return false;
        }

        NotificationManager manager = PushNotificationUtil.getNotificationManager(context);
        NotificationSortMessage sortMessage = new NotificationSortMessage(
                messageId, importantLevel, isAutoDeleted, false,
                System.currentTimeMillis(), statisticData);
        if (!shouldFold(context, manager, sortMessage, builder)) {
            return true;
        }
        // Must run before showOrFold, because it resets and rebuilds every counter and the
        // foldable list that the decision reads.
        restoreActiveNotifications(manager, context);
        return showOrFold(manager, context, builder, sortMessage);
    }

    private void restoreActiveNotifications(NotificationManager manager, Context context) {
        StatusBarNotification[] notifications = PushNotificationUtil.getActiveNotifications(manager, context.getPackageName());
        restoreFromNotifications(notifications);
    }

    /**
     * For each message to cancel, an MCS one becomes an {EXTRA_MESSAGE_ID, EXTRA_NOTIFY_ID} entry
     * in array for the Heytap SDK. An app-side one becomes a DataMessage and has its id recorded
     * for the listener.
     */
    private void splitMessages(
            Context context, NotificationManager manager,
            JSONArray array, List<NotificationSortMessage> messages, List<DataMessage> dataMessages) {
        for (NotificationSortMessage msg: messages) {
            if (msg.isMcs()) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("EXTRA_MESSAGE_ID", msg.getMessageId());
                    jsonObj.put("EXTRA_NOTIFY_ID", msg.getNotifyId());
                    array.put(jsonObj);
                } catch (JSONException ignored) {
                    // 忽略Json错误
                }
            } else {
                // 统计客户端折叠
                dataMessages.add(buildDataMessage(context, msg));
                messageIds.add(msg.getMessageId());
            }
            manager.cancel(msg.getNotifyId());
        }
    }

    // 从AutoDelete=1的队列中移除指定数量，其余通知被取消并统计
    private void removeOldestMessages(Context context, NotificationManager manager, int need) {
        // Example: 4 foldable entries and need 2 drop the 2 tail entries from the list, so they
        // stay visible; the 2 front entries left in the list are cancelled and reported.
        removeFromList(autoDeleteMessages, need);
        sendFoldedStatistics(context, manager, autoDeleteMessages);
    }

    /**
     * Decides against the rebuilt counters and assigns the group. Below the cap every message
     * shows. Past the cap, MCS messages still show, either by making room or by posting a summary,
     * while other messages depend on their importance.
     */
    private boolean showOrFold(NotificationManager manager, Context context,
              PushNotification.Builder builder, NotificationSortMessage sortMessage) {
        boolean shouldShowNotify = true;
        if (autoDeleteCount + mcsCount < maxCount) {
            // 未达到上限，直接分组展示
            if (sortMessage.getAutoDelete() == -1) {
                sortMessage.setGroup("mcs." + context.getPackageName());
            } else {
                sortMessage.setGroup("mcs.enable." + context.getPackageName());
            }
        } else if (sortMessage.getAutoDelete() == -1) {
            sortMessage.setGroup("mcs." + context.getPackageName());
            // Example: maxCount 3 and mcsCount 1 give 2 free slots; keeping 1 foldable
            // notification plus this one fills them, and the other foldable ones are cancelled.
            int availableCount = maxCount - mcsCount;
            if (availableCount > 0) {
                removeOldestMessages(context, manager, availableCount - 1);
            } else {
                // 已无空位，发送分组摘要通知
                Notification notification = PushNotificationUtil.buildGroupNotification(
                        context, sortMessage.getGroup(), builder);
                if (notification != null) {
                    // Fixed id 4096 is the summary id that shouldFold checks; while it is showing,
                    // later foldable messages skip folding and join the MCS group.
                    manager.notify(4096, notification);
                }
            }
        } else {
            shouldShowNotify = canShowAfterFold(context, manager, sortMessage);
        }
        if (shouldShowNotify) {
            saveExtras(builder, sortMessage);
        } else {
            // A refused message is only logged; the listener gets false, and the builder gets no
            // sort extras or group from this pass.
            StatisticsLogger.logEvent(context, "push_no_show_by_fold",
                    buildDataMessage(context, sortMessage));
        }
        return shouldShowNotify;
    }

    /**
     * Stores the sort fields in the notification's extras so restoreFromNotifications can later
     * rebuild this message from the status bar; EXTRA_IS_MCS false sends it down the statistics
     * path once it is folded.
     */
    private void saveExtras(PushNotification.Builder builder, NotificationSortMessage sortMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_AUTO_DELETE", sortMessage.getAutoDelete());
        bundle.putInt("EXTRA_IMPORTANT_LEVEL", sortMessage.getImportantLevel());
        bundle.putString("EXTRA_MESSAGE_ID", sortMessage.getMessageId());
        bundle.putLong("EXTRA_POST_TIME", System.currentTimeMillis());
        bundle.putBoolean("EXTRA_IS_MCS", false);
        bundle.putString("EXTRA_STATISTIC_DATA", sortMessage.getStatisticData());
        builder.addExtras(bundle);
        builder.setGroup(sortMessage.getGroup());
    }

    /**
     * Drops needCount entries from the end of the list and returns how many could not be dropped.
     * Example: 3 entries with needCount 5 clear the list and return 2; 5 entries with needCount 2
     * remove the last two and return 0; needCount 0 or below changes nothing.
     */
    private int removeFromList(List<NotificationSortMessage> msgList, int needCount) {
        int listSize = msgList == null ? 0 : msgList.size();
        if (needCount <= 0 || listSize == 0) {
            return needCount;
        } else if (listSize < needCount) {
            msgList.clear();
            return needCount - listSize;
        } else {
            for (int i = 0; i < needCount; i++) {
                msgList.remove(listSize - 1 - i);
            }
            return 0;
        }
    }

    private void sendFoldedStatistics(
            Context context, NotificationManager manager, List<NotificationSortMessage> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        List<DataMessage> dataMessages = new ArrayList<>();
        splitMessages(context, manager, array, messages, dataMessages);
        if (array.length() != 0) {
            try {
                json.put("SORT_ARRAY", array);
                HeytapPushManager.cancelNotification(json);
            } catch (JSONException ignored) {
                // 忽略JSON错误
            }
        }
        if (dataMessages.size() != 0) {
            HashMap<String, List<DataMessage>> map = new HashMap<>();
            // 统计客户端删除
            map.put("push_delete_by_fold", dataMessages);
            StatisticUtils.statisticEvent(context, map);
        }
    }

    private void restoreFromNotifications(StatusBarNotification[] notifications) {
        reset();
        if (notifications == null || notifications.length == 0) {
            return;
        }
        for (StatusBarNotification notification: notifications) {
            Notification innerNotification = notification.getNotification();
            Bundle extras = innerNotification.extras;
            // Missing extras fall back to MCS, auto-delete 1 and importance 7, so a notification
            // without them counts as foldable and, when folded, is cancelled through the Heytap
            // SDK; the post time falls back to the platform's own.
            boolean isMcs = extras.getBoolean("EXTRA_IS_MCS", true);
            long postTime = extras.getLong("EXTRA_POST_TIME", notification.getPostTime());
            String messageId = extras.getString("EXTRA_MESSAGE_ID", "");
            int autoDelete = extras.getInt("EXTRA_AUTO_DELETE", 1);
            int importanceLevel = extras.getInt("EXTRA_IMPORTANT_LEVEL", 7);
            String statisticData = extras.getString("EXTRA_STATISTIC_DATA");
            int notifyId = notification.getId();

            NotificationSortMessage message = new NotificationSortMessage(
                    messageId, importanceLevel, autoDelete, isMcs,
                    postTime, notifyId, statisticData);
            countAutoDelete(autoDelete);
            countImportant(importanceLevel);
            addAutoDeleteMessage(message);
        }
    }

    private void reset() {
        autoDeleteCount = 0;
        mcsCount = 0;
        importantLevel7Count = 0;
        importantLevel5Count = 0;
        autoDeleteMessages.clear();
        messageIds.clear();
    }

    private void countAutoDelete(int autoDelete) {
        if (autoDelete == -1) {
            mcsCount += 1;
        } else if (autoDelete == 1) {
            autoDeleteCount += 1;
        }
    }

    private void countImportant(int importantLevel) {
        if (importantLevel == 7) {
            importantLevel7Count += 1;
        } else if (importantLevel == 5) {
            importantLevel5Count += 1;
        }
    }

    /**
     * Only auto-delete 1 messages are kept. Scanning from the end, the message goes right after
     * the first entry it matches or beats in both importance and post time, or else at the front.
     * Example: [A(5,t1), B(7,t2)] plus D(5,t4), with t4 later than t1: D does not reach B's
     * importance but matches A, giving [A, D, B].
     */
    private void addAutoDeleteMessage(NotificationSortMessage msg) {
        if (msg.getAutoDelete() != 1) {
            return;
        }
        if (autoDeleteMessages.size() == 0) {
            autoDeleteMessages.add(0, msg);
        } else {
            for (int i = autoDeleteMessages.size() - 1; i >= 0; i--) {
                NotificationSortMessage msgExist = autoDeleteMessages.get(i);
                if (msg.getImportantLevel() >= msgExist.getImportantLevel()
                        && msg.getPostTime() >= msgExist.getPostTime()) {
                    autoDeleteMessages.add(i + 1, msg);
                    return;
                }
            }
            autoDeleteMessages.add(0, msg);
        }
    }

    /**
     * Refuses outright when MCS notifications alone fill the cap. Level 7 always fits; level 5
     * needs fewer level-7 notifications than free slots; other levels need levels 7 and 5 together
     * to stay below the free slots. Example: maxCount 3, mcsCount 1 and two active level-7
     * notifications leave 2 free slots, so a level-5 message is refused.
     */
    private boolean canShowAfterFold(Context context, NotificationManager manager,
                               NotificationSortMessage msg) {
        if (mcsCount >= maxCount) {
            return false;
        }
        boolean canShow = false;
        int availableCount = maxCount - mcsCount;
        if (msg.getImportantLevel() == 7) {
            canShow = true;
        } else if (msg.getImportantLevel() == 5) {
            canShow = importantLevel7Count < availableCount;
        } else {
            canShow = (importantLevel7Count + importantLevel5Count) < availableCount;
        }
        if (canShow) {
            removeOldestMessages(context, manager, availableCount - 1);
        }
        return canShow;
    }

    /**
     * Returns false when the message can show without folding: auto-delete 0, an API level outside
     * the folding range, or an active summary notification.
     */
    public boolean shouldFold(Context context, NotificationManager manager, NotificationSortMessage msg, PushNotification.Builder builder) {
        if (msg.getAutoDelete() == 0) {
            return false;
        }
        // 仅 Android 7.0 至 10 需要折叠处理
        if (Build.VERSION.SDK_INT < 24 || Build.VERSION.SDK_INT >= 30) {
            return false;
        }
        // 已存在摘要通知时直接归入MCS分组
        if (PushNotificationUtil.hasNotification(manager, context.getPackageName(), 4096)) {
            msg.setGroup("mcs." + context.getPackageName());
            // Extras and group must be set here, because processMessage returns straight away and
            // showOrFold will not run.
            saveExtras(builder, msg);
            return false;
        }
        return true;
    }
}
