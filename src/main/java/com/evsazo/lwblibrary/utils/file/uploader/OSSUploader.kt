/*
 * Uploads a local file to object storage using temporary STS credentials. upload first checks that
 * the path is non-empty, that the file exists and that a top activity is present. It then fetches
 * credentials from the server in a main-scope coroutine, and calls doUpload only when the key id,
 * secret and token are all non-empty. doUpload builds a client and a put request under a random
 * key in the "service" directory. It passes progress, the final public URL or a failure to the
 * ProcessListener on the main dispatcher.
 */
package com.evsazo.lwblibrary.utils.file.uploader

import com.evsazo.lwblibrary.app.BaseApplication
import com.evsazo.lwblibrary.utils.ActivityUtil
import com.evsazo.lwblibrary.utils.LogUtil
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient

class OSSUploader {

    private fun doUpload(
        filePath: String,
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String,
        listener: ProcessListener
    ) {
        val endpoint = "https://oss-cn-shenzhen.aliyuncs.com"
        val dirName = "service"
        // The random UUID prefix keeps two uploads of files with the same name from sharing a key,
        // so "a.jpg" becomes "<uuid>_a.jpg" under the key "service/<uuid>_a.jpg".
        val objKey: String = UUID.randomUUID().toString() + "_" + File(filePath).name
        val key = dirName + "/" + objKey
        LogUtil.d("PutObject", "objKey " + objKey)
        val config = ClientConfiguration()
        // Both timeouts are in milliseconds, so each is 15 seconds; a failed request is retried up
        // to 5 times, with at most 2 concurrent requests on this client.
        config.setSocketTimeout(15000)
        config.setConnectionTimeout(15000)
        config.setMaxErrorRetry(5)
        config.setMaxConcurrentRequest(2)

        //使用SDK提供的StaticTokenProvider类用于在构造OSSClient时作为参数传入
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        // A new client is built for each upload because fresh credentials are fetched for every
        // call to upload.
        val oss: OSS = OSSClient(
            BaseApplication.getInstance(), endpoint, credentialProvider, config
        )

        // 构造上传请求
        val put = PutObjectRequest("sample-bucket", key, filePath)

        // 异步上传时可以设置进度回调
        put.setProgressCallback { request, currentSize, totalSize ->
            MainScope().launch {
                withContext(Dispatchers.Main) {
                    // Progress is a whole percentage, so 512 of 2048 bytes gives 100*512/2048 =
                    // 25. Callbacks are posted to the main dispatcher before they reach the
                    // listener.
                    listener.onProgress((100.0f * currentSize / totalSize).toInt())
                }
            }
        }

        val task = oss.asyncPutObject(put, object :
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                LogUtil.d("PutObject", "UploadSuccess")
                MainScope().launch {
                    withContext(Dispatchers.Main) {
                        // The URL is built from the same directory and object key used for the
                        // upload, not read from the result.
                        val finalUrl = "https://images.example/" + dirName + "/" + objKey
                        listener.onResult(finalUrl)
                    }
                }
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // Only the cause of the client exception is logged here; service error details are
                // logged further down.
                LogUtil.d("PutObject", "onFailure " + (clientException?.cause))
                MainScope().launch {
                    withContext(Dispatchers.Main) {
                        // onError is posted to the main dispatcher rather than run directly, so
                        // the listener may run before or after the logging below.
                        listener.onError()
                    }
                }
                if (clientException != null) {
                    // 客户端异常，例如网络异常等
                    clientException.printStackTrace()
                }
                if (serviceException != null) {
                    // 服务端异常
                    LogUtil.d("PutObject", "ErrorCode " + serviceException.getErrorCode())
                    LogUtil.d("PutObject", "RequestId " + serviceException.getRequestId())
                    LogUtil.d("PutObject", "HostId " + serviceException.getHostId())
                    LogUtil.d("PutObject", "RawMessage " + serviceException.getRawMessage())
                }
            }

        })
    }

    fun upload(filePath: String?, listener: ProcessListener) {
        // A null or empty path, a missing file or no top activity each end in a synchronous
        // onError with no network request.
        if (filePath.isNullOrEmpty()) {
            listener.onError()
            return
        }

        val file = File(filePath)
        if (!file.exists()) {
            listener.onError()
            return
        }

        // The top activity is needed to build the HTTP client for the credential request.
        val activity = ActivityUtil.getTopActivity()

        if (activity == null) {
            listener.onError()
            return
        }

        //STS信息
        MainScope().launch {

            val client = HttpClient.from(activity)
            // Credentials come from the "data" object of the response, and safe calls turn a null
            // response or a missing object into null values.
            val tokenJson = client.request(ApiEndpoints.GET_OSS_ACCESS, JSONObject::class.java)
            val data = tokenJson?.getJSONObject("data")
            val accessKeyId = data?.getString("accessKeyId")
            val accessKeySecret = data?.getString("accessKeySecret")
            val expiration = data?.getString("expiration")
            val securityToken = data?.getString("securityToken")

            // Any missing key id, secret or token ends in onError, so smart casts let doUpload
            // receive non-null strings.
            if (accessKeyId.isNullOrEmpty() || accessKeySecret.isNullOrEmpty() || securityToken.isNullOrEmpty()) {
                listener.onError()
                return@launch
            }

            // The upload itself is asynchronous, so this coroutine ends once the request is handed
            // to the client.
            doUpload(filePath, accessKeyId, accessKeySecret, securityToken, listener)
        }
    }

}
