/*
 * Creates a platform LocationRequest.Builder and passes the given millisecond interval straight to
 * its constructor.
 */
package app.location;

import android.location.LocationRequest;

public final class LocationRequestFactory {

    public static LocationRequest.Builder createLocationRequestBuilder(long minIntervalMillis) {
        return new LocationRequest.Builder(minIntervalMillis);
    }
}
