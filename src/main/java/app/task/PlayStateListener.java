package app.task;

/**
 * 播放状态监听器
 */
public interface PlayStateListener {

    /**
     * 播放状态改变回调方法
     */
    public void onPlayStateChanged(int state);
}
