/*
 * Single-method listener receiving an int index; no range is enforced here.
 */
package qmyx.callbacks;

public interface IndexCallback {
    void onIndexSelected(int index);
}
