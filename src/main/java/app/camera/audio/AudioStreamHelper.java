package app.camera.audio;

import androidx.camera.video.internal.audio.AudioStream;

/**
 * No-op callback hook for an audio stream.
 */
public final class AudioStreamHelper {

    /**
     * Ignores the callback and the silenced flag, so nothing is notified.
     */
    public static void onSilenceStateChanged(AudioStream.AudioStreamCallback callback, boolean silenced) {
    }
}
