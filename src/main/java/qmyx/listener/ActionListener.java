/*
 * Declares a one-method callback contract, onAction, taking no arguments and returning nothing.
 */
package qmyx.listener;

public interface ActionListener {

    void onAction();


}
