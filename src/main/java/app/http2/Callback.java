/*
 * Receives the outcome of an enqueued Call: an IOException through onFailure or a Response through
 * onResponse.
 */
package app.http2;

import java.io.IOException;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public interface Callback {
    void onFailure(@NotNull Call call, @NotNull IOException exception);
    void onResponse(@NotNull Call call, @NotNull Response response) throws IOException;
}
