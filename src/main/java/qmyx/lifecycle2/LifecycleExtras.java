/*
 * Returns the Lifecycle of a LifecycleRegistryOwner by asking the owner for it directly, with no
 * caching.
 */
package qmyx.lifecycle2;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleExtras {

    @NonNull
    public static Lifecycle getLifecycle(LifecycleRegistryOwner lifecycleOwner) {
        // A null owner throws NullPointerException here.
        return lifecycleOwner.getLifecycle();
    }
}
