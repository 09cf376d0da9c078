/*
 * Every static method takes a VendorExtender first but reads neither it nor any other argument, so
 * each answer is fixed whatever camera, size or context is passed.
 */
package app.camera.extension;

import android.content.Context;
import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.SessionProcessor;
import androidx.camera.extensions.internal.VendorExtender;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Default answers for a {@link VendorExtender}: no session processor,
 * no latency range, empty resolution lists and no availability.
 */
public final class SessionExtensionHelper {

    @Nullable
    public static SessionProcessor createSessionProcessor(VendorExtender extender, @NonNull Context context) {
        return null;
    }

    @Nullable
    public static Range getEstimatedCaptureLatencyRange(VendorExtender extender, @Nullable Size size) {
        // Null is returned even for a non-null size, so callers must handle a missing range.
        return null;
    }

    @NonNull
    public static List getSupportedPreviewOutputResolutions(VendorExtender extender) {
        // Collections.emptyList is immutable, so adding to the result throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @NonNull
    public static List getSupportedCaptureOutputResolutions(VendorExtender extender) {
        return Collections.emptyList();
    }

    /**
     * Empty body, so calling init before or after the other methods changes none of their results.
     */
    public static void init(VendorExtender extender, @NonNull CameraInfo info) {
    }

    @NonNull
    public static Size[] getSupportedAnalysisResolutions(VendorExtender extender) {
        return new Size[0];
    }

    public static boolean isExtensionAvailable(VendorExtender extender, @NonNull String cameraId, @NonNull Map characteristics) {
        return false;
    }
}
