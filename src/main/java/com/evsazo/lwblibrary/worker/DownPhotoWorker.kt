/*
 * A WorkManager worker that downloads one file named by its input data into a pics directory, then
 * publishes it to the device's media library. SaveCallback picks the route once the download
 * reports back. For type "VIDEO" it creates a MediaStore video row and copies the file into it.
 * For any other type it inserts the file as an image and runs a media scan. The scan uses a
 * MediaScannerConnection stored on the worker, which MediaScanListener reads to scan on connect
 * and to disconnect when done. Failures are shown to the user as toasts or printed.
 */
package com.evsazo.lwblibrary.worker

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.file.FileUtil
import com.evsazo.lwblibrary.utils.toast.CustomToast
import app.http.EmptyCallback
import app.http.HttpApiClient
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class DownPhotoWorker(private val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    /**
     * Written by SaveCallback before connect() and read by MediaScanListener in both of its
     * callbacks, so it must be set before connecting.
     */
    private var scannerConnection: MediaScannerConnection? = null

    /**
     * Only the exact type "VIDEO" takes the video route; any other value, including an empty
     * string, takes the image route.
     */
    class SaveCallback(private val type: String, private val worker: DownPhotoWorker, private val fileName: String, private val dir: String) : EmptyCallback(){
        override fun onFail(message: String?) {
            CustomToast.makeText(worker.getContext(),"保存失败", ResourceIds.DrawableIds.failIcon, Toast.LENGTH_LONG).show()
        }

        override fun onSuccess(result: JSONObject?) {
           try {
               if (type != null && type == "VIDEO") {
                   //在媒体库中插入视频记录，再把下载的文件写入
                   val values = ContentValues()
                   values.put(MediaStore.Video.Media.TITLE, fileName)
                   values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                   values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*")
                   val cr: ContentResolver = worker.getContext().contentResolver
                   // insert returns null when the entry can't be created. The copy is then
                   // skipped.
                   val uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                   if (uri == null) {
                       LogUtil.getInstance().d("Insert file to resolver failed.")
                       return
                   }
                   try {
                       // copyFile closes the output stream. If the copy fails, the row just
                       // inserted is deleted so no empty video entry is left behind.
                       if (!worker.copyFile(dir + fileName, worker.getContext().contentResolver.openOutputStream(uri)!!)) {
                           cr.delete(uri, null, null)
                           CustomToast.makeText(worker.getContext(),"保存失败", ResourceIds.DrawableIds.failIcon, Toast.LENGTH_LONG).show()
                           return
                       }
                   } catch (e: IOException) {
                       e.printStackTrace()
                   }
                   CustomToast.makeText(worker.getContext(),"保存相册成功,请到微信选择相册分享！", ResourceIds.DrawableIds.successIcon, Toast.LENGTH_LONG).show()
                   val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                   // The scan broadcast names the directory, not the single file.
                   scannerIntent.data = Uri.fromFile(File(dir))
                   worker.getContext().sendBroadcast(scannerIntent)
                   return
               }
               CustomToast.makeText(worker.getContext(),"保存成功", ResourceIds.DrawableIds.successIcon, Toast.LENGTH_LONG).show()
               // Adds the downloaded file to the image media store with fileName as its title and
               // a description built from the current time in milliseconds.
               MediaStore.Images.Media.insertImage(worker.getContext().contentResolver, dir + fileName, fileName,
                       "示例商城_" + System.currentTimeMillis())
               // The connection is stored on the worker before connect() because the listener
               // fetches it from there once the connection comes up.
               worker.setScannerConnection(MediaScannerConnection(worker.getContext(),MediaScanListener(worker, dir, fileName)))
               if (worker.getScannerConnection() != null) {
                   worker.getScannerConnection()!!.connect()
               }
               return
           }catch (e : Exception){
                e.printStackTrace()
           }

        }

        override fun onFinish() {
            if (type != null && type == "VIDEO") {
            }
        }

        class MediaScanListener(private val worker: DownPhotoWorker, private val dir: String, private val fileName: String) : MediaScannerConnection.MediaScannerConnectionClient {
            /**
             * Called after connect() succeeds; it asks for the full path dir + fileName to be
             * scanned.
             */
            override fun onMediaScannerConnected() {
                if (worker.getScannerConnection() != null) {
                    worker.getScannerConnection()!!.scanFile(dir + fileName, fileName)
                }
            }

            /**
             * Disconnects once the scan is done, closing the connect, scan, disconnect sequence.
             */
            override fun onScanCompleted(path: String?, uri: Uri?) {
                if (worker.getScannerConnection() != null) {
                    worker.getScannerConnection()!!.disconnect()
                }
            }
        }
    }

    /**
     * 下载图片
     */
    private fun downloadPhoto(url: String, index: Int, type: String) {
        val fileName: String
        // For a url ending in "/b.jpg", index 3 gives "3_b.jpg" and index -1 gives "b.jpg". A url
        // with no "/" is used whole, because lastIndexOf returns -1 and the substring then starts
        // at 0.
        fileName = if (index != -1) {
            index.toString() + "_" + url.substring(url.lastIndexOf("/") + 1, url.length)
        } else {
            url.substring(url.lastIndexOf("/") + 1, url.length)
        }
        // On Android 11 and later the file goes into the app's own DCIM folder; on earlier
        // versions it goes under the shared external storage root.
        val dir : String = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            BaseApplication.getInstance().getmContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).toString() + "/bcfa/pics/"
        } else {
            Environment.getExternalStorageDirectory().toString() + "/bcfa/pics/"
        }
        // Created before the download starts so the target directory already exists when the file
        // is written.
        FileUtil.createDir(dir)
        HttpApiClient.getInstance(null).download(url, dir, fileName, SaveCallback(type, this,
                    fileName, dir))
    }

    /**
     * Streams the file at oldPath into out in 1444-byte chunks and closes both streams once the copy has started.
     * Returns false if the file is missing or any step throws.
     */
    fun copyFile(oldPath: String, out: OutputStream): Boolean {
        LogUtil.getInstance().d("==oldPath = $oldPath")
        try {
            val oldFile = File(oldPath)
            if (oldFile.exists()) { //文件存在时
                LogUtil.getInstance().d("==copyFile:$oldPath")
                val inStream: InputStream = FileInputStream(oldPath) //读入原文件
                try {
                    var bytesum = 0
                    var byteread = 0
                    val buffer = ByteArray(1444)
                    // read returns -1 at end of stream. Each write uses only byteread bytes, so a
                    // short final chunk is written without padding.
                    while ((inStream.read(buffer).also { byteread = it }) != -1) {
                        bytesum += byteread //字节数 文件大小
                        println(bytesum)
                        out.write(buffer, 0, byteread)
                    }
                } finally {
                    // The nested finally still closes out even if closing inStream throws.
                    try {
                        inStream.close()
                    } finally {
                        out.close()
                    }
                }
                return true
            } else {
                LogUtil.getInstance().w(String.format("文件(%s)不存在。", oldPath))
            }
        } catch (e: Exception) {
            LogUtil.getInstance().e("复制单个文件操作出错")
            e.printStackTrace()
        }
        return false
    }

    override fun doWork(): Result {
        val filePath = inputData.getString("filePath")
        // The default of -1 means the saved file name gets no index prefix.
        val index = inputData.getInt("index",-1)
        val type = inputData.getString("type")
        filePath?.let {
            // A missing type becomes an empty string, which sends the file down the image route.
            if (type ==null){
                downloadPhoto(filePath,index,"")
            }else{
                downloadPhoto(filePath,index,type)
            }
        }
        // Success is reported whether or not filePath was present, and without waiting for the
        // download's outcome.
        return Result.success()
    }

    fun getContext(): Context {
        return context
    }

    fun getScannerConnection(): MediaScannerConnection? {
        return scannerConnection
    }

    fun setScannerConnection(scannerConnection: MediaScannerConnection?) {
        this.scannerConnection = scannerConnection
    }

}
