/*
 * Implements ActionListener with an empty body and adds empty onReset and onSeek hooks for
 * subclasses to override.
 */
package qmyx.listener;

public class ActionListenerAdapter implements ActionListener {

    @Override
    public void onAction() {

    }



    public void onReset() {

    }

    public void onSeek(int time) {

    }




}
