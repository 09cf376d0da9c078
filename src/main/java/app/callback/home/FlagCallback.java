/*
 * Passes back a single boolean flag, with no finish or error notice, unlike BooleanCallback.
 */
package app.callback.home;

public interface FlagCallback {

    void onResult(boolean show);
}
