/*
 * Supplies creation extras for a view-model provider, always returning the shared empty
 * CreationExtras instance whatever provider is passed in.
 */
package qmyx.lifecycle2;

import androidx.annotation.NonNull;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelExtras {

    @NonNull
    public static CreationExtras getDefaultExtras(HasDefaultViewModelProviderFactory provider) {
        return CreationExtras.Empty.INSTANCE;
    }
}
