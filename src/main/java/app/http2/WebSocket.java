/*
 * Declares a web socket tied to an okhttp3 Request that sends text or bytes, reports its queued
 * size, closes with a code and nullable reason, or cancels; Factory opens one with a listener.
 */
package app.http2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.Request;
import okhttp3.WebSocketListener;
import okio.ByteString;

public interface WebSocket {
    @NotNull
    Request request();

    long queueSize();
    boolean send(@NotNull String text);
    boolean send(@NotNull ByteString bytes);

    boolean close(int code, @Nullable String reason);
    void cancel();

    interface Factory {
        @NotNull
        WebSocket newWebSocket(@NotNull Request request, @NotNull WebSocketListener listener);
    }
}
