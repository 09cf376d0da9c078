/*
 * Accepts an integer unread count from callers; the implementing view decides how to present it.
 */
package app.ui.badge;

public interface UnreadCountView {
    void setUnReadNum(int num);
}
