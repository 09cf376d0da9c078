/*
 * Implements ActionListener with an onAction that does nothing.
 */
package qmyx.config3;

import app.listener.ActionListener;

public class EmptyCallback implements ActionListener {
    @Override
    public void onAction() {
    }
}
