package app.http2;

import java.net.Socket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Connection {
    @NotNull Route2 route();

    @NotNull Protocol protocol();

    /**
     * Only handshake may be null; route, protocol and socket are declared non-null.
     */
    @Nullable Handshake handshake();

    @NotNull Socket socket();
}
