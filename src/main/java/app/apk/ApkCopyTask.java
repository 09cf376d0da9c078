package app.apk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.callback.GenericCallback;

/**
 * Copies the installed package file to the app's cache, so that it can be shared on.
 */
class ApkCopyTask extends ApiTask {
    private final GenericCallback<File> callback;

    ApkCopyTask(RequestConfig config, GenericCallback<File> callback) {
        super(config);
        this.callback = callback;
    }

    @Override
    public TaskResult call() throws Exception {
        Context context = OpenInstallConfig.getInstance().getContext();
        File target = new File(context.getCacheDir(), context.getPackageName() + ".apk");
        try (InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return TaskResult.success(target.getPath());
    }

    @Override
    protected void onResult(TaskResult result) {
        callback.onResult(result.getError() == null ? new File(result.getData()) : null, result.getError());
    }
}
