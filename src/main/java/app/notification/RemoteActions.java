/*
 * Builds an Android RemoteAction from an icon, a title, a content description and the
 * PendingIntent sent when the action is chosen, passing all four unchanged to the platform
 * constructor, which needs API level 26.
 */
package app.notification;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class RemoteActions {

    @RequiresApi(api = 26)
    @NonNull
    public static RemoteAction createRemoteAction(
            @NonNull
            Icon icon,
            @NonNull
            CharSequence title,
            @NonNull
            CharSequence contentDescription,
            @NonNull
            PendingIntent intent
    ) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }
}
