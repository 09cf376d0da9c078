/*
 * Callback with one action notice that takes no arguments.
 */
package app.listener;

public interface ActionListener {
    void onAction();
}
