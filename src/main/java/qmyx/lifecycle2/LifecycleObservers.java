/*
 * Provides one static method for each lifecycle event, each taking an observer and an owner. Every
 * method returns immediately without reading either argument, so a call neither registers the
 * observer nor changes the owner's lifecycle.
 */
package qmyx.lifecycle2;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObservers {

    public static void observeCreate(DefaultLifecycleObserver observer, @NonNull LifecycleOwner owner) {
    }

    public static void observeStart(DefaultLifecycleObserver observer, @NonNull LifecycleOwner owner) {
    }

    public static void observeResume(DefaultLifecycleObserver observer, @NonNull LifecycleOwner owner) {
    }

    public static void observePause(DefaultLifecycleObserver observer, @NonNull LifecycleOwner owner) {
    }

    public static void observeStop(DefaultLifecycleObserver observer, @NonNull LifecycleOwner owner) {
    }

    public static void observeDestroy(DefaultLifecycleObserver observer, @NonNull LifecycleOwner owner) {
    }
}
