/*
 * Camera callbacks: prepare, start, stop, and a nullable-URI result with an error code.
 */
package qmyx.camera;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public interface CameraListener {

    void onResult(@Nullable Uri uri, int errCode);

    void onPrepare();

    void onStart();

    void onStop();
}
