/*
 * Accepts a CameraX EncoderCallback in a static method that ignores it and returns at once.
 */
package app.encoder;

import androidx.annotation.NonNull;
import androidx.camera.video.internal.encoder.EncoderCallback;

public final class EncoderCallbacks {

    public static void applyCallback(@NonNull EncoderCallback callback) {}
}
