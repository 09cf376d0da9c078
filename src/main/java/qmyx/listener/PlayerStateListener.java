/*
 * Declares callbacks for state changes, readiness, and window-mode changes with a click flag.
 */
package qmyx.listener;

public interface PlayerStateListener {

    void onStateChanged(boolean playWhenReady, int playbackState);

    /**
     * 准备完毕
     */
    void onReady();

    void onModeChanged(int windowModel, boolean isProcessClick);

}
