/*
 * Empty final class with no members beyond Java's implicit public constructor.
 */
package app.camera.audio;

public final class AudioSupport {
}
