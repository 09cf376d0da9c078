/*
 * Declares a single action that takes no arguments and returns nothing.
 */
package app.task;

/**
 * 回调
 */
public interface Callback {

    void run();
}
