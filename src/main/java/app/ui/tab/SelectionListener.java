/*
 * Enter and leave callbacks carry a factor and direction; all four also receive the last position.
 */
package app.ui.tab;

public interface SelectionListener {
    void onLeave(int pos, int lastPos, float factor, boolean leftToRight);
    void onEnter(int pos, int lastPos, float factor, boolean leftToRight);
    void onDeselected(int pos, int lastPos);
    void onSelected(int pos, int lastPos);
}
