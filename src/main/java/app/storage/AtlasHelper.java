/*
 * Declares a final class in app.storage with no fields or methods.
 */
package app.storage;

public final class AtlasHelper {}
