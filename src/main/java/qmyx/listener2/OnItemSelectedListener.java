/*
 * Callback receiving the position of an item when it is selected.
 */
package qmyx.listener2;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
