/*
 * Callback that reports a click on an item by its integer position.
 */
package app.callback2;

public interface ItemClickListener {
    void onClick(int position);
}
