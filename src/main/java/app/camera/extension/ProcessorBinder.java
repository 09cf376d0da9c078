package app.camera.extension;

import androidx.camera.extensions.internal.VendorProcessor;

/**
 * No-op attach/detach hooks for a {@link VendorProcessor}.
 */
public final class ProcessorBinder {

    /**
     * Ignores the processor, so a null argument is accepted without error.
     */
    public static void attach(VendorProcessor processor) {
    }

    public static void detach(VendorProcessor processor) {
    }
}
