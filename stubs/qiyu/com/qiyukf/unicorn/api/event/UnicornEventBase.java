// Stand-in for the Qiyu customer-service SDK: an app handler of one SDK event.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T entry, Context context, EventCallback<T> callback);

    /** Called when the user refused; true means the app has handled it. */
    boolean onDenyEvent(Context context, T entry);
}
