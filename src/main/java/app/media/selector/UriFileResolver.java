/*
 * Turns a content Uri into a readable File. On Android Q and later it copies the Uri's bytes into
 * a cache subfolder under a random name, keeping the extension from the MediaStore DATA path when
 * that lookup works. Before Q it uses the DATA path directly. The result is returned only if it
 * exists and is non-empty, otherwise null. Copies stay in the folder until clearCacheAsync deletes
 * its files on a pool thread.
 */
package app.media.selector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.utils.Recycler;
import com.evsazo.lwblibrary.utils.ThreadPoolUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * 把系统uri 转 file
 */
public class UriFileResolver {

    /**
     * Subfolder of the app cache dir that holds copied files; clearCache empties only this folder.
     */
    private static final String CACHE_DIR = "fileByUri";

    /**
     * 传进来的uri 路径，解析成文件
     *
     * @param context
     * @param uri
     * @return 返回null 表明转换失败了
     */
    public static File resolveFile(Context context, Uri uri) {
        File file = null;
        if (uri == null) {
            return null;
        }
        try {
            // From Q on, the DATA path is used only for its extension; the bytes come through the
            // resolver stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String path = null;
                // A failed lookup is tolerated here: path stays null and the copy still runs, with
                // an empty suffix.
                try {
                    path = queryDataPath(context, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String suffixName = getSuffix(path);
                file = copyToCache(context, uri, suffixName);
            } else {
                // Before Q, a lookup that throws, or a null path that makes new File throw, ends
                // in the outer catch, and the method returns null.
                String path = queryDataPath(context, uri);
                file = new File(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches meet here: a missing or zero-length file, such as an empty or failed copy,
        // gives null.
        if (file != null && file.exists() && file.length() > 0) {
            return file;
        }
        return null;
    }

    private static String queryDataPath(Context context, Uri uri) {
        String file = null;
        if (context != null && uri != null) {
            String[] proj = new String[]{MediaStore.MediaColumns.DATA};
            ContentResolver contentResolver = context.getContentResolver();
            // Asks only for the DATA column; the first row's value is the result, and an empty
            // cursor leaves it null.
            Cursor query = contentResolver.query(uri, proj, null, null, null);
            try {
                if (query.moveToFirst()) {
                    int columnIndex = query.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    file = query.getString(columnIndex);
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return file;
    }

    public static File getUriCacheDir() {
        // Resolves against BaseApplication's singleton, not a passed-in context, so clearCache can
        // call it without one.
        File cacheDir = new File(BaseApplication.getInstance().getCacheDir(), CACHE_DIR);
        if (!cacheDir.exists()) {
            try {
                cacheDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cacheDir;
    }

    /**
     * Returns the text after the last dot of the file name, with the dot kept: "a/photo.jpg" gives
     * ".jpg". A null path or a file name with no dot gives "", so "a.b/photo" gives "".
     * String.split drops trailing empties, so "photo." also gives "".
     */
    private static String getSuffix(String path) {
        String suffix = "";
        if (path != null) {
            String[] split = new File(path).getName().split("\\.");
            if (split != null && split.length > 1) {
                suffix = split[split.length - 1];
                if (!TextUtils.isEmpty(suffix)) {
                    suffix = "." + suffix;
                }
            }
        }
        return suffix;
    }

    private static void clearCache() {
        File cacheDir = getUriCacheDir();
        if (cacheDir.exists()) {
            // Only plain files are deleted; subfolders and their contents stay.
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    try {
                        if (file.isFile()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static File copyToCache(Context context, Uri uri, String suffixName) {
        File file = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Reads through the ContentResolver, so this works even when the Uri has no file path.
            inputStream = context.getContentResolver().openInputStream(uri);
            bufferedInputStream = new BufferedInputStream(inputStream);
            File dir = getUriCacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random UUID name keeps repeated copies of the same Uri apart; suffix ".jpg" gives
            // "<uuid>.jpg", and an empty suffix gives a bare UUID.
            String fileName = UUID.randomUUID().toString() + suffixName;
            file = new File(dir, fileName);
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[1024 * 10];
            int len;
            // read returns -1 at end of stream, which ends the loop; a 0-byte read writes nothing
            // and reads again.
            while ((len = bufferedInputStream.read(buffer)) >= 0) {
                bufferedOutputStream.write(buffer, 0, len);
                bufferedOutputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Recycler.close(bufferedInputStream);
            Recycler.close(bufferedOutputStream);
            Recycler.close(fileOutputStream);
        }
        // The file is returned even when the copy threw part way; resolveFile's exists and length
        // check then decides whether it is used.
        return file;
    }

    public static void clearCacheAsync(Context context) {
        // Deletion runs on ThreadPoolUtil's pool, off the calling thread, so this returns before
        // any file is removed.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                clearCache();
            }
        });
    }
}
