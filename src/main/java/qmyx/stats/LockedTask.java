/*
 * Runs code on the calling thread while holding a lock obtained through FileLock2, and releases
 * that lock in a finally block. runLocked wraps a callback in an anonymous subclass whose onLocked
 * invokes it. A null lock file falls back to default_locker in the app's files directory.
 */
package qmyx.stats;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public abstract class LockedTask implements Runnable {

    private Context context;

    private File lockFile;

    public static void runLocked(Context context, File file, Runnable callback) {
        new LockedTask(context, file) {
            @Override
            protected void onLocked(Context mContext) {
                if (null != callback) {
                    callback.run();
                }
            }
        }.run();
    }

    @Override
    public final void run() {
        FileLock2 fileLock = null;
        try {
            if (null == lockFile) {
                lockFile = new File(context.getFilesDir(), "default_locker");
            }
            // If locking throws IOException, the trace is printed and neither the callback nor
            // onLocked runs. fileLock then stays null, so no release is attempted.
            fileLock = FileLock2.lock(context, lockFile);
            if (null != callback) {
                callback.run();
            }
            onLocked(context);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fileLock) {
                fileLock.release();
            }
        }
    }

    /**
     * Because the constructor is private, only classes nested here, such as the anonymous one in
     * runLocked, can extend this class.
     */
    private LockedTask(Context context, File lockFile) {
        this.context = context;
        this.lockFile = lockFile;
    }

    protected abstract void onLocked(Context context);

    private Runnable callback;
}
