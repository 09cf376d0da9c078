/*
 * Single no-argument callback interface; implementers supply the action that call() runs.
 */
package app.network;

public interface NetworkCallback {
    void call();
}
