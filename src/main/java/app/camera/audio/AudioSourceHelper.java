package app.camera.audio;

import androidx.annotation.VisibleForTesting;
import androidx.camera.video.internal.audio.AudioSource;

/**
 * No-op callback hook for an audio source.
 */
public final class AudioSourceHelper {

    /**
     * Ignores both arguments, so the suspend flag is never passed on.
     */
    @VisibleForTesting
    public static void onSuspendStateChanged(AudioSource.AudioSourceCallback callback, boolean suspended) {
    }
}
