/*
 * Passes back a single integer result, with no finish or error notice.
 */
package app.callback.home;

public interface IntCallback {

    void onResult(int num);
}
