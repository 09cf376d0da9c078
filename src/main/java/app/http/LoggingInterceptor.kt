/*
 * Writes each OkHttp request and its response to LogUtil debug output under a chosen tag, and only
 * passes data through when LogUtil.isLog() is false. intercept logs the request, forwards it down
 * the chain, then logs the response, while a failed call is logged and rethrown. Bodies are
 * printed only for text-like media types. A printed response body is read fully and replaced by a
 * new body holding the same text, so callers can still read it. Both log blocks lock on the shared
 * TAG string, so request and response blocks from concurrent calls print as whole groups.
 */
package app.http

import android.text.TextUtils
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import com.evsazo.lwblibrary.utils.LogUtil
import okio.Buffer
import java.io.IOException

class LoggingInterceptor @JvmOverloads constructor(tag: String) : Interceptor {
    /**
     * Replaced by TAG in init when the constructor receives an empty string.
     */
    private var tag: String = tag

    /**
     * Writes the request body into an okio Buffer and decodes it as UTF-8. A request without a
     * body yields an empty string, and any failure while writing returns the placeholder text set
     * first.
     */
    private fun readRequestBody(request: Request): String? {
        var requestBody = "something error when show requestBody."
        try {
            val copy: Request = request.newBuilder().build()
            val buffer = Buffer()
            if (copy.body != null) {
                copy.body!!.writeTo(buffer)
            }
            requestBody = buffer.readUtf8()
        } catch (e: Throwable) {
        }
        return requestBody.toString()
    }

    private fun isReadableMediaType(mediaType: MediaType): Boolean {
        return mediaType.type == "text"
            || mediaType.subtype == "json"
            || mediaType.subtype == "xml"
            || mediaType.subtype == "html"
            || mediaType.subtype == "webviewhtml"
    }

    private fun logRequest(request: Request) {
        if (!LogUtil.isLog()) return
        // Locks on the companion TAG, which every instance shares, not on this instance's tag.
        synchronized(TAG) {
            try {
                val url: String = request.url.toString()
                val headers: Headers? = request.headers
                LogUtil.d(tag, "========request=======")
                LogUtil.d(tag, "request method : " + request.method)
                LogUtil.d(tag, "request url : $url")
                if (headers != null && headers.size > 0) {
                    LogUtil.d(tag, "request headers : $headers")
                }
                val requestBody: RequestBody? = request.body
                if (requestBody != null) {
                    val mediaType: MediaType? = requestBody.contentType()
                    // Without a content type, nothing about the body is logged, not even the skip
                    // notice.
                    if (mediaType != null) {
                        LogUtil.d(tag, "request content-type : $mediaType")
                        if (isReadableMediaType(mediaType)) {
                            LogUtil.d(tag, "request content : " + readRequestBody(request))
                        } else {
                            LogUtil.d(
                                tag,
                                "request content :  maybe [file part] , too large too print , ignored!"
                            )
                        }
                    }
                }
                LogUtil.d(tag, "========request end=======")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun logResponse(response: Response): Response {
        if (!LogUtil.isLog()) return response
        synchronized(TAG) {
            try {
                LogUtil.d(tag, "========response=======")
                // The clone holds the same body object as response, so reading clone.body consumes
                // the original body too.
                val clone: Response = response.newBuilder().build()
                LogUtil.d(tag, "response for url : " + clone.request.url)
                LogUtil.d(tag, "response code : " + clone.code)
                if (!TextUtils.isEmpty(clone.message)) {
                    LogUtil.d(tag, "response message : " + clone.message)
                }
                val responseBody: ResponseBody? = clone.body
                if (responseBody != null) {
                    val mediaType: MediaType? = responseBody.contentType()
                    if (mediaType != null) {
                        LogUtil.d(tag, "response content-type : $mediaType")
                        if (isReadableMediaType(mediaType)) {
                            // Reads the entire body into memory in one go, whatever its size.
                            val resp: String = responseBody.string()
                            LogUtil.d(tag, "response resp : ")
                            LogUtil.d(tag, resp)
                            // the body has been consumed, so hand back a response with a fresh copy of it
                            val body: ResponseBody = ResponseBody.create(mediaType, resp)
                            // Returning here skips the end marker, and the rebuilt response keeps
                            // every other field of the original.
                            return response.newBuilder().body(body).build()
                        } else {
                            LogUtil.d(
                                tag,
                                "response content :  maybe [file part] , too large too print , ignored!"
                            )
                        }
                    }
                }
                LogUtil.d(tag, "========response end=======")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Reached when the body is not printed or logging failed, and the response goes back
            // unchanged.
            return response
        }
    }

    @Throws(
        IOException::class
    )
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        logRequest(request)
        val response: Response
        // Exceptions from the chain are logged with the URL and rethrown unchanged, so the caller
        // sees the same failure.
        response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            LogUtil.d(tag, "Exception for " + request.url + ",\n" + e)
            throw e
        }
        // The caller must use the returned response, because it may carry a replacement body.
        return logResponse(response)
    }

    companion object {
        private val TAG: String = "OKGO"

    }

    init {
        // An empty tag switches logging to the companion TAG.
        if (tag.length == 0) this.tag = TAG
    }

}
