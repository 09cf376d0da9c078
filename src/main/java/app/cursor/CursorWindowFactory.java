/*
 * Creates an Android CursorWindow with the caller's name and size in bytes, passing both straight
 * to the platform constructor.
 */
package app.cursor;

import android.database.CursorWindow;

import androidx.annotation.NonNull;

public final class CursorWindowFactory {

    @NonNull
    public static CursorWindow createCursorWindow(
            @NonNull String name,
            long windowSizeBytes
    ) {
        return new CursorWindow(name, windowSizeBytes);
    }
}
