package app.session;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

/**
 * Creates an {@link OutputConfiguration} for a single surface.
 */
public final class SingleSurfaceConfigs {

    /**
     * Uses no surface group and ROTATION_0 for the one given surface.
     */
    public static OutputConfiguration createSingleSurfaceConfiguration(Surface surface) {
        return new OutputConfiguration(surface);
    }
}
