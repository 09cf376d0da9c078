/*
 * Guesses a MIME type from a URL by taking the lowercase extension of its last path segment and
 * looking it up in the platform MimeTypeMap, which returns null for unknown extensions.
 */
package qmyx.util6;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeUtils {

    //qmyx.util6.MimeUtils.getMimeTypeFromUrl(url)，作用是通过url得到它mimeType值
    public static String getFileExtension(String url) {
        //取得后缀
        url = url.toLowerCase();
        String ext = "";

        if (!TextUtils.isEmpty(url)) {
            int th = url.lastIndexOf('#');
            if (th > 0) {
                url = url.substring(0, th);
            }
            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }
            int filenamePos = url.lastIndexOf('/');
            String filename = filenamePos >= 0 ? url.substring(filenamePos + 1) : url;

            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (dotPos >= 0) {
                    ext = filename.substring(dotPos + 1);
                }
            }
        }
        return ext;
    }

    public static String getMimeTypeFromExtension2(String extension) {
        //根据ext获得文件的mimeType
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static String getMimeTypeFromUrl(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(url));
    }
}
