/*
 * Picks thumbnail bytes from the file that BitmapUtil.resizeImage delivers for a mini-program
 * share and passes them to ShareUtil.sendThumbMessage, which builds and sends the request. Each
 * path of onSuccess and onError ends in a send. When the file can't be used, or re-encoding
 * throws, the bundled default thumbnail is sent instead. onStart only logs.
 */
package app.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.Recycler;
import com.evsazo.lwblibrary.utils.file.FileUtil;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;

import qmyx.callback.DownloadCallback;

class ThumbResizeCallback implements DownloadCallback {
    final WXMediaMessage message;
    final Activity activity;

    @Override
    public void onStart() {
        LogUtil.Companion.d("resizeImage", "onStart");
    }

    @Override
    public void onSuccess(File result) {
        byte[] thumbData = FileUtil.getFileBytes(result.getAbsolutePath());
        // The size test uses the file's length on disk rather than the byte array, so a file
        // longer than 128000 bytes is re-encoded even when getFileBytes returned null.
        long mImageSize = result.length();
        LogUtil.Companion.d("resizeImage", "onSuccess bytes = " + thumbData + ", size = " + mImageSize / 1024);
        // Example: a readable 100000-byte file is sent as is, and a 200000-byte file goes to
        // re-encoding. An unreadable file of 100000 bytes reaches the last branch and gets the
        // default thumbnail.
        if(thumbData != null && mImageSize <= 128000L) {
            ShareUtil.sendThumbMessage(message, thumbData);
        } else if(mImageSize > 128000L) {
            double maxSize = 128D;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(result.getAbsolutePath());
                // imagePress shrinks toward maxSize; if the JPEG still comes out larger, the
                // default thumbnail is sent instead.
                Bitmap mBitmap = BitmapUtil.imagePress(bitmap, maxSize);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] mBytes = baos.toByteArray();
                // Size in KB (1024 bytes, as imagePress counts), with the fraction kept, so
                // anything over 131072 bytes fails the check below.
                double mSize = mBytes.length/1024D;
                Recycler.recycle(mBitmap);
                LogUtil.Companion.d("resizeImage", "imageZoom mid size = " + mSize);
                if(mSize > maxSize) {
                    ShareUtil.sendThumbMessage(message, ShareUtil.defaultThumbBytes(activity));
                } else {
                    ShareUtil.sendThumbMessage(message, mBytes);
                }
            } catch(Throwable ex) {
                ex.printStackTrace();
                ShareUtil.sendThumbMessage(message, ShareUtil.defaultThumbBytes(activity));
            }
        } else {
            ShareUtil.sendThumbMessage(message, ShareUtil.defaultThumbBytes(activity));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtil.Companion.d("resizeImage", "onError");
        throwable.printStackTrace();
        ShareUtil.sendThumbMessage(message, ShareUtil.defaultThumbBytes(activity));
    }

    ThumbResizeCallback(WXMediaMessage message, Activity activity) {
        this.message = message;
        this.activity = activity;
    }
}
