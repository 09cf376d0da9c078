// Stand-in for RxFFmpeg (io.microshow.rxffmpeg.RxFFmpegSubscriber): told how an FFmpeg command goes.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {
    public abstract void onFinish();

    /** progress: percent done; progressTime: media time reached, in microseconds. */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);
}
