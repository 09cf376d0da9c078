/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.store;

public final class StoreIndex {
}
