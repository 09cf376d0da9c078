/*
 * Builds a new InspectionCompanion.UninitializedPropertyMapException on every call and returns it,
 * leaving it to the caller to throw.
 */
package app.util;

import android.view.inspector.InspectionCompanion;

/**
 * Creates {@link InspectionCompanion.UninitializedPropertyMapException} instances.
 */
public final class UninitializedPropertyFactory {

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }
}
