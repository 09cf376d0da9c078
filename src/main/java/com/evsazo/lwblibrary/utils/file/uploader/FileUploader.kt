/*
 * Uploads a local file as a multipart POST to the upload endpoint and gets back the URL found at
 * data.url in the JSON reply. upload builds the request on OkHttp directly. Its file part is a
 * request body from asProgressRequestBody, which streams the file in chunks and reports bytes sent
 * to a ProgressListener. upload turns those byte counts into whole percentages and posts them, and
 * the final onError or onResult, to the main thread. uploadFile is a separate suspend path through
 * HttpClient and needs a top activity.
 */
package com.evsazo.lwblibrary.utils.file.uploader

import android.text.TextUtils
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import org.json.JSONObject
import java.io.File
import java.io.IOException
import app.api.ApiEndpoints
import qmyx.http.HttpClient
import app.http.SimpleRequest
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import qmyx.network.HttpManager
import okio.Buffer
import okio.BufferedSink
import okio.source
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers

class FileUploader {
    /**
     * Listener receives progress updates, then a single onError or onResult. The two early onError
     * calls run directly on the caller's thread, not through the coroutine launch used by the later
     * callbacks.
     */
    fun upload(filePath: String?, listener: ProcessListener) {
        // A null or empty path fails at once, before any request is built.
        if (filePath.isNullOrEmpty()) {
            listener.onError()
            return
        }
        val file = File(filePath)
        if (!file.exists()) {
            listener.onError()
            return
        }

        val requestBody = MultipartBody.Builder()
        if (file.exists()) {
            // The part is named "file" and carries the file's own name. Its body is streamed from
            // disk when the request is written, so the whole file is never loaded into memory.
            requestBody.addFormDataPart("file", file.name, asProgressRequestBody(file, "application/octet-stream".toMediaType(), object :
                ProgressListener {
                override fun onProgress(currentBytes: Long, contentLength: Long) {
                    // Example for a 25000-byte file: after 10240 bytes this gives 40, after 20480
                    // it gives 81, and at 25000 it gives 100. If contentLength is 0, the sum is
                    // 0/0, which is NaN, and toInt turns that into 0.
                    val percent = (currentBytes.toFloat() * 100 / contentLength).toInt()
                    // onProgress runs on whatever thread writes the request body, so each update
                    // gets its own MainScope launch onto the main thread.
                    MainScope().launch {
                        withContext(Dispatchers.Main) {
                            listener.onProgress(percent)
                        }
                    }
                }
            }))
        }
        val body = requestBody.build()
        val url = UrlConfig.resolveUrl(ApiEndpoints.ossUploadApi)
        LogUtil.d("OKGO", "FileUploader url: $url")
        val request = Request.Builder().url(url).post(body).build()
        // enqueue returns at once. onFailure or onResponse later runs on an OkHttp thread, which
        // is why each listener call is posted back to the main thread.
        HttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                MainScope().launch {
                    withContext(Dispatchers.Main) {
                        listener.onError()
                    }
                }
                LogUtil.d("OKGO", "FileUploader onFailure")
            }

            override fun onResponse(call: Call, response: Response) {
                var resultUrl: String? = null
                try {
                    // An exception anywhere from here to the "url" lookup is caught and leaves
                    // resultUrl null. That includes a non-JSON body, a missing "data" object or a
                    // missing "url" key.
                    val json = response.body!!.string()
                    LogUtil.d("OKGO", "FileUploader onResponse json: $json")
                    val j = JSONObject(json)
                    resultUrl = j.getJSONObject("data")
                        .getString("url")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LogUtil.d("OKGO", "FileUploader onResponse url: $resultUrl")
                // A null or empty URL both lead to onError, so onResult is only ever given a
                // non-empty string.
                if (TextUtils.isEmpty(resultUrl)) {
                    MainScope().launch {
                        withContext(Dispatchers.Main) {
                            listener.onError()
                        }
                    }
                } else {

                    MainScope().launch {
                        withContext(Dispatchers.Main) {
                            listener.onResult(resultUrl!!)
                        }
                    }
                }
            }
        })
    }

    suspend fun uploadFile(filePath: String): String? {
        // With no top activity, this returns null and sends nothing.
        val activity = ActivityUtil.getTopActivity() ?: return null
        val params = SimpleRequest().apply {
            put("file", File(filePath))
        }
        val result = HttpClient.getInstance(activity)
            .post(
                ApiEndpoints.ossUploadApi,
                params,
                com.alibaba.fastjson.JSONObject::class.java
            )
        // Yields null if the post returned null or the reply has no "data" object.
        return result?.getJSONObject("data")?.getString("url")
    }

    private fun asProgressRequestBody(
        file: File,
        contentType: MediaType? = null,
        listener: ProgressListener,
    ): RequestBody = object : RequestBody() {
        override fun contentType(): MediaType? = contentType
        // This reads file.length() again on every call, so progress is measured against the file's
        // size at that moment.
        override fun contentLength(): Long = file.length()
        override fun writeTo(sink: BufferedSink) {
            val fileSource = file.source()
            fileSource.use {
                val peekSource = Buffer()
                // Progress of 0 is reported before any byte is read.
                listener.onProgress(
                    currentBytes = 0,
                    contentLength = contentLength()
                )
                // 总读取的大小
                var totalRead = 0L
                // 单次读取的大小
                var readCount: Long = 0
                try {
                    do {
                        // readCount starts at 0, so the first pass only reads. Each later pass
                        // reports and writes the chunk read on the pass before. Progress for a
                        // chunk is reported just before that chunk goes to the sink.
                        if (readCount != 0L) {
                            totalRead += readCount
                            listener.onProgress(
                                currentBytes = totalRead,
                                contentLength = contentLength()
                            )
                            sink.write(peekSource, readCount)
                        }
                        // Reads at most 10240 bytes at a time. It returns -1 at end of file, which
                        // ends the loop.
                        readCount = fileSource.read(peekSource, 1024 * 10)
                    } while (readCount != -1L)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rethrown after printing, so the failure still propagates out of writeTo.
                    throw e
                }
            }
        }
    }
}
