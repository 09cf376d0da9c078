/*
 * Passes back two independent boolean flags in one call, plus a separate finish notice.
 */
package app.callback.home;

public interface DualBooleanCallback {

    void onResult(boolean show1,boolean show2);
    void finish();
}
