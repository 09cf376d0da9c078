/*
 * Delivers a non-null payment response on success, or a possibly null error message, plus a
 * separate finish notice.
 */
package app.callback.topup;

import com.evsazo.lwblibrary.bean.PayReponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PayCallback {

    void onSuccess(@NotNull PayReponse data);

    void error(@Nullable String err);

    void finish();

}
