/*
 * Builds a platform LocusId directly from the given string identifier.
 */
package app.shortcut2;

import android.content.LocusId;

public final class LocusIdFactory {

    public static LocusId createLocusId(String id) {
        return new LocusId(id);
    }
}
