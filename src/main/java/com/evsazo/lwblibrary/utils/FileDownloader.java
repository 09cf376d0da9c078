package com.evsazo.lwblibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evsazo.lwblibrary.utils.digest.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the app's cache on a background thread and tells the listener, on the
 * main thread, the local path (or the address itself on failure).
 */
public class FileDownloader {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NETWORK = 1;

    public interface OnDownloadListener {
        void onResult(String resultUrl, boolean isSuccess, int errorType);
    }

    public static void download(Context context, String url, OnDownloadListener listener) {
        final File dir = new File(context.getApplicationContext().getCacheDir(), "download");
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolUtil.getInstance().execute(() -> {
            File target = new File(dir, DigestUtils.md5Hex(url == null ? "" : url));
            boolean ok = target.isFile() && target.length() > 0;
            if (!ok && url != null) {
                ok = fetch(url, dir, target);
            }
            final boolean success = ok;
            main.post(() -> listener.onResult(success ? target.getAbsolutePath() : url, success,
                    success ? ERROR_NONE : ERROR_NETWORK));
        });
    }

    private static boolean fetch(String url, File dir, File target) {
        File part = new File(dir, target.getName() + ".part");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(30_000);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return false;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                connection.disconnect();
            }
            return part.renameTo(target);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }
}
