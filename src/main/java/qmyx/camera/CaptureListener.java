/*
 * Capture callbacks: a start event and a result carrying a nullable URI.
 */
package qmyx.camera;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public interface CaptureListener {
    void onResult(@Nullable Uri uri);

    void onStart();
}
