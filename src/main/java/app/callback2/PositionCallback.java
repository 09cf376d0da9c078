/*
 * Callback that reports a selection as a group index and a spec index.
 */
package app.callback2;

public interface PositionCallback {
    void onPositionSelected(int groupPosition,int specPosition);
}
