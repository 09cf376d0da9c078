/*
 * Extends SelectionListener with four content edge coordinates: left, top, right and bottom.
 */
package app.ui.tab;

public interface ContentSelectionListener extends SelectionListener {
    int getContentLeft();
    int getContentTop();
    int getContentRight();
    int getContentBottom();
}
