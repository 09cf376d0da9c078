/*
 * Empty final class with no members beyond Java's implicit public constructor.
 */
package app.util2;

public final class CameraUtils {
}
