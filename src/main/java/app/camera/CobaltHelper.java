/*
 * Declares a final class in app.camera with no fields or methods.
 */
package app.camera;

public final class CobaltHelper {}
