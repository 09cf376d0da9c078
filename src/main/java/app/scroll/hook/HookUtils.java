/*
 * Static helpers for activity bookkeeping. They check whether a record's activity matches the name
 * LifecycleManager gives, build an id from an activity's class name and hash, convert a value to
 * whole seconds with a floor of one for positive input, and make a random id by passing a UUID
 * through Md5.getStr16.
 */
package app.scroll.hook;

import android.app.Activity;

import com.evsazo.lwblibrary.utils.Md5;

import java.util.UUID;

import app.statistics.ActivityRecord;
import qmyx.lifecycle.LifecycleManager;

public class HookUtils {
    public static boolean isCurrentActivity(ActivityRecord activityInfo) {
        Activity activity = activityInfo.getActivity();

        if (activity == null) {
            return false;
        }

        // Only the simple class name is compared, so same-named classes in different packages also
        // match.
        return activity.getClass().getSimpleName().equals(LifecycleManager.getWebActivityName());
    }

    /**
     * 获取Activity唯一id
     */
    public static String getActivityId(Activity activity) {
        // The class name alone would be the same for two instances of one activity class, so the
        // hash code is appended to tell them apart.
        return getClassName(activity) + "@" + activity.hashCode();
    }

    /**
     * 获取类名
     */
    public static String getClassName(Object object) {
        return object.getClass().getName();
    }

    public static long toSeconds(long value) {

        // Division truncates toward zero, and a positive value below 1000 is raised to 1 so it
        // never reads as zero. Example: 500 gives 0 then 1, 1999 gives 1, 0 stays 0, and -500
        // stays 0.
        long result = value / 1000;
        if (result == 0 && value > 0) {
            result = 1;
        }
        return result;
    }

    public static String createUniqueId() {
        String uuid = UUID.randomUUID().toString();
        return Md5.getStr16(uuid).toLowerCase();
    }
}
