package app.session;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Creates a {@link SessionConfiguration} from a session type, output configurations,
 * an executor and a state callback.
 */
public final class SessionConfigFactory {

    /**
     * sessionType is SESSION_REGULAR or SESSION_HIGH_SPEED; outputs holds OutputConfiguration
     * objects; callbacks run on executor.
     */
    public static SessionConfiguration createSessionConfiguration(int sessionType, List outputs, Executor executor, CameraCaptureSession.StateCallback callback) {
        return new SessionConfiguration(sessionType, outputs, executor, callback);
    }
}
