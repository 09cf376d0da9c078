package qmyx.listener;

/**
 * 视频尺寸改变监听器
 *
 */
public interface VideoSizeListener {

    /**
     * 视频尺寸改变
     *
     * @param videoWidth 视频宽度
     * @param videoHeight 视频高度
     */
    void onVideoSizeChanged(int videoWidth, int videoHeight);
}
