/*
 * Starts an Android ShortcutInfo.Builder for the given context and shortcut id, which needs API
 * level 25; the caller sets the remaining fields and calls build.
 */
package app.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class ShortcutBuilderFactory {

    @RequiresApi(api = 25)
    @NonNull
    public static ShortcutInfo.Builder createShortcutBuilder(
            @NonNull Context context,
            @NonNull String shortcutId
    ) {
        return new ShortcutInfo.Builder(context, shortcutId);
    }
}
