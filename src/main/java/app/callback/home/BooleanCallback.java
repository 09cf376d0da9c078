/*
 * Passes a single boolean result back to the caller, plus a separate finish notice.
 */
package app.callback.home;

public interface BooleanCallback {

    void onResult(boolean flag);
    void finish();
}
