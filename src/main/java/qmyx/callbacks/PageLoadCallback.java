/*
 * Listener receiving a non-null page name together with an int category id.
 */
package qmyx.callbacks;

import org.jetbrains.annotations.NotNull;

public interface PageLoadCallback {
    void onPageLoaded(@NotNull String pageName, int categoryId);
}
