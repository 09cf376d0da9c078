/*
 * Answers false for every VideoQualityQuirk passed in, null included.
 */
package app.video;

import androidx.camera.video.internal.compat.quirk.VideoQualityQuirk;

public final class VideoQualityQuirks {

    public static boolean shouldUseQuirk(VideoQualityQuirk quirk) {
        return false;
    }
}
