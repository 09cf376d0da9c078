/*
 * Declares a request call that runs synchronously through execute or asynchronously through
 * enqueue with a Callback, and can be cancelled, cloned and given a Timeout; Factory builds calls
 * from requests.
 */
package app.http2;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

public interface Call extends Cloneable {
    boolean isExecuted();

    @NotNull
    Request request();

    boolean isCanceled();

    @NotNull
    Call clone();

    void enqueue(@NotNull Callback callback);

    void cancel();

    @NotNull
    Response execute() throws IOException;

    @NotNull
    Timeout timeout();

    interface Factory {
        @NotNull
        Call newCall(@NotNull Request request);
    }
}
