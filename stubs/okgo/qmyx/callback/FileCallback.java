/*
 * Stand-in for the file callback of the OkGo HTTP library (named DownloadCallback at its call in
 * this app, a name that another library's listener holds here): the body is saved as
 * destFileDir/destFileName while downloadProgress reports on the main thread.
 */
package qmyx.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;
import qmyx.model.Progress;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        String url = response.request().url().toString();
        String name = destFileName;
        if (TextUtils.isEmpty(name)) {
            name = url.substring(url.lastIndexOf('/') + 1);
            int q = name.indexOf('?');
            if (q >= 0) name = name.substring(0, q);
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("can't make " + dir);
        File file = new File(dir, name);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        long total = body.contentLength();
        long current = 0;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                final Progress progress = new Progress(url, file.getAbsolutePath(), name);
                progress.update(current, total);
                delivery.post(() -> downloadProgress(progress));
            }
        } finally {
            response.close();
        }
        return file;
    }
}
