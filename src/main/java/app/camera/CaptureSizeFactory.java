package app.camera;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

/**
 * Creates an {@link OutputConfiguration} from an output size and a surface class.
 */
public final class CaptureSizeFactory {

    /**
     * Builds a deferred configuration without a surface; klass must be SurfaceHolder or
     * SurfaceTexture.
     */
    public static OutputConfiguration createOutputConfiguration(Size size, Class klass) {
        return new OutputConfiguration(size, klass);
    }
}
