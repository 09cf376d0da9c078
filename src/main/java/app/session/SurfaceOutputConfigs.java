package app.session;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

/**
 * Creates an {@link OutputConfiguration} from a surface group id and a surface.
 */
public final class SurfaceOutputConfigs {

    /**
     * Outputs sharing one non-negative group id may share buffers; SURFACE_GROUP_ID_NONE opts out.
     */
    public static OutputConfiguration createSurfaceOutputConfiguration(int surfaceGroupId, Surface surface) {
        return new OutputConfiguration(surfaceGroupId, surface);
    }
}
