package qmyx.callback;

import java.io.File;

/**
 * Listener of an image resize (BitmapUtil.resizeImage): onStart, then the resized file or the
 * error.
 */
public interface DownloadCallback {
    void onStart();

    void onSuccess(File result);

    void onError(Throwable throwable);
}
