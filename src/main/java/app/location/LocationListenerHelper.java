/*
 * Offers three static methods that take a LocationListenerCompat and a non-null provider name. All
 * three bodies are empty, so each call returns at once and neither reads nor changes the listener.
 */
package app.location;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.location.LocationListenerCompat;

public final class LocationListenerHelper {

    public static void addProviderListener(LocationListenerCompat listener, @NonNull String provider) {
    }

    public static void removeProviderListener(LocationListenerCompat listener, @NonNull String provider) {
    }

    /**
     * The status code and the nullable extras Bundle are accepted but never read.
     */
    public static void notifyProviderStatus(LocationListenerCompat listener, @NonNull String provider, int status, @Nullable Bundle extras) {
    }
}
