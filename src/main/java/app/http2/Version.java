/*
 * Offers a shared INSTANCE and a constant VERSION string; the private constructor blocks other
 * instances.
 */
package app.http2;

import org.jetbrains.annotations.NotNull;

public final class Version {
    private Version() {}

    public static final Version INSTANCE = new Version();

    @NotNull
    public static final String VERSION = "4.9.1";
}
