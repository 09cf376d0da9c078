/*
 * Opens the cached response body stored on disk for a URL. It returns a stream of decompressed
 * bytes when the stored headers say the body was gzip-encoded. The URL's MD5 hex digest names two
 * files in cacheDir: key.0 is scanned line by line for headers, and key.1 holds the body. Null
 * comes back for an empty URL, a missing file or any exception.
 */
package qmyx.util6;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;

import okio.BufferedSource;
import okio.ByteString;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

/**
 * OKHTTP 数据读取
 */

public class CacheEntryReader {

    private static final int NO_GZIP = 0;
    private static final int GZIP = 1;

    public static InputStream openEntryStream(File cacheDir, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = ByteString.encodeUtf8(url.toString()).md5().hex();
        String indexFileName = key + ".0";
        String tmpFileName = key + ".1";

        File indexFile = new File(cacheDir.getAbsolutePath(), indexFileName);
        File tmpFile = new File(cacheDir.getAbsolutePath(), tmpFileName);

        // Both files must exist; a partial entry is treated as a miss.
        if (!indexFile.exists() || !tmpFile.exists()) {
            return null;
        }

        int type = NO_GZIP;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(indexFile), 1 * 1024);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A line containing both substrings switches to gzip; matching is case-sensitive
                // and scanning stops at the first hit.
                if (line.contains("Content-Encoding") && line.contains("gzip")) {
                    type = GZIP;
                    break;
                }
            }
            reader.close();

            InputStream stream = new FileInputStream(tmpFile);
            if (type == NO_GZIP) {
                return stream;
            } else {
                // The caller owns the returned stream, and closing it closes the underlying file
                // stream.
                Source source = Okio.source(stream);
                BufferedSource bufferedSource = Okio.buffer(new GzipSource(source));
                return bufferedSource.inputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
