/*
 * Turns the file from a web-page thumbnail download into thumbnail bytes for a WeChat message,
 * then sends the request that was already built and notifies the caller.
 * ShareUtil.onSendThumbDownloaded creates it with the message, the request wrapping that same
 * message, and an optional callback. In both onSuccess and onError the thumbnail is set before
 * sendReq, and the callback runs after it.
 */
package app.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.Recycler;
import com.evsazo.lwblibrary.utils.file.FileUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;

import qmyx.callback.DownloadCallback;

class SendReqThumbCallback implements DownloadCallback {
    final WXMediaMessage message;
    final Activity activity;
    final SendMessageToWX.Req req;
    /**
     * May be null, in which case nothing is notified after the send.
     */
    final NetworkCallback callback;

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File result) {
        byte[] thumbData;
        byte[] imageData;
        // getFileBytes may yield null, for example for an unreadable file; that case falls through
        // to the bundled default thumbnail below.
        imageData = FileUtil.getFileBytes(result.getAbsolutePath());
        LogUtil.Companion.d("==bytes1:" + result);
        int imageSize = imageData == null ? -1 : imageData.length;
        LogUtil.Companion.d("==bytes2:" + imageSize);
        if(imageData != null) {
            // Files up to 32768 bytes are used as is; larger ones are re-encoded. Example: a
            // 50000-byte file is decoded, shrunk by imagePress toward 32, and written as JPEG; a
            // 30000-byte result (about 29.3 KB) is kept, while a 34000-byte result (about 33.2 KB)
            // is replaced by the default.
            if(imageSize > 32 * 1024) {
                double maxSize = 32D;
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(result.getAbsolutePath());
                    Bitmap mBitmap = BitmapUtil.imagePress(bitmap, maxSize);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    thumbData = baos.toByteArray();
                    // Size in KB, with the fraction kept, so anything over 32768 bytes fails the
                    // check below.
                    double mSize = thumbData.length/1024D;
                    Recycler.recycle(mBitmap);
                    LogUtil.Companion.d("resizeImage", "imageZoom mid size = " + mSize);
                    if(mSize > maxSize) {
                        thumbData = ShareUtil.defaultThumbBytes(activity);
                    }
                } catch(Throwable ex) {
                    ex.printStackTrace();
                    thumbData = ShareUtil.defaultThumbBytes(activity);
                }
            } else {
                thumbData = imageData;
            }
        } else {
            thumbData = ShareUtil.defaultThumbBytes(activity);
        }
        // The request refers to this same message object, so the thumbnail set here is what the
        // send below carries.
        message.thumbData = thumbData;
        WeChatApiHolder.getApi().sendReq(req);
        if(callback != null) callback.call();
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        LogUtil.Companion.d("==e:" + throwable.getMessage());
        message.thumbData = ShareUtil.defaultThumbBytes(activity);
        WeChatApiHolder.getApi().sendReq(req);
        if(callback != null) callback.call();
    }

    SendReqThumbCallback(WXMediaMessage message, Activity activity, SendMessageToWX.Req req, NetworkCallback callback) {
        this.message = message;
        this.activity = activity;
        this.req = req;
        this.callback = callback;
    }
}
