/*
 * Exposes a connection's okhttp3 route, negotiated protocol, a handshake that may be null, and the
 * underlying socket.
 */
package app.http2;

import java.net.Socket;

import okhttp3.Handshake;
import okhttp3.Protocol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Connection {
    @NotNull okhttp3.Route route();

    @NotNull Protocol protocol();

    @Nullable Handshake handshake();

    @NotNull Socket socket();
}
