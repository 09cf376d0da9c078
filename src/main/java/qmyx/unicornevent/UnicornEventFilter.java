/*
 * shouldIntercept returns false for every event, context and object, so it never reports an
 * interception.
 */
package qmyx.unicornevent;

import android.content.Context;

import com.qiyukf.unicorn.api.event.UnicornEventBase;

public final class UnicornEventFilter<T> {

    public static boolean shouldIntercept(UnicornEventBase action, Context context, Object o) {
        return false;
    }
}
