package app.http

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import qmyx.request.BaseRequest
import java.io.File

/**
 * HttpApiClient for coroutines, and its callback calls under the other names callers use.
 *
 * A suspend call runs the request on the IO dispatcher, lets HttpApiClient judge the answer on the
 * main thread (a re-login, an error toast), and returns the whole answer read as the given class,
 * whatever its code, or null when no answer came. GET forms send the parameters in the query; the others POST them,
 * as JSON when they are a JSON object or the call's name says JSON, else as a form.
 */
open class HttpClient(protected val activity: Activity?) {

    enum class Method2(val value: String) { GET("GET"), POST("POST"), DELETE("DELETE") }

    /** The names callers get a client by; the client works for the given activity. */
    open class Factory<C : HttpClient>(private val make: (Activity?) -> C) {
        fun getInstance(context: Context?): C = make(context as? Activity)
        fun instance(context: Context?) = getInstance(context)
        fun get(context: Context?) = getInstance(context)
        fun build(context: Context?) = getInstance(context)
        fun forActivity(context: Context?) = getInstance(context)
        fun with(context: Context?) = getInstance(context)
        fun from(context: Context?) = getInstance(context)
        fun obtain(context: Context?) = getInstance(context)
        fun getDefault(context: Context?) = getInstance(context)
        fun getService(context: Context?) = getInstance(context)
        fun getNewInstance(context: Context?) = getInstance(context)
    }

    companion object : Factory<HttpClient>(::HttpClient)

    /** The same names, reached as HttpClient.Instance. */
    object Instance : Factory<HttpClient>(::HttpClient)

    protected val client: HttpApiClient get() = HttpApiClient.getInstance(activity)

    /** The request every suspend form makes; the answer's text, or null on failure. */
    protected suspend fun send(method: Method2, url: String, params: Any?, json: Boolean, showError: Boolean = true): String? {
        val answer = withContext(Dispatchers.IO) {
            val asJson = method == Method2.POST && (json || isJson(params))
            val response = client.executeRequest(
                url, if (asJson) null else form(params),
                if (asJson && params !is List<*> && params !is Array<*>) jsonObject(params) else null,
                if (asJson && (params is List<*> || params is Array<*>)) JSON.toJSON(params) as JSONArray else null,
                null, null, method
            ) ?: return@withContext null
            response.use { Pair(it.code, it.body?.string()) }
        } ?: return null
        // an answer with a code other than 200 is judged too (a re-login, an error toast) and handed back whole:
        // callers read its code and message (the lucky bag's fail dialog shows the message)
        return withContext(Dispatchers.Main) {
            client.processResponse(null, answer.first, answer.second ?: "", showError) ?: answer.second?.takeIf { answer.first == 200 }
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T> read(text: String?, clazz: Class<T>): T? = when {
        text == null -> null
        clazz == String::class.java -> text as T
        clazz == org.json.JSONObject::class.java -> org.json.JSONObject(text) as T
        clazz == JSONObject::class.java -> JSON.parseObject(text) as T
        else -> JSON.parseObject(text, clazz)
    }

    private fun isJson(params: Any?) = params != null && params !is BaseRequest

    private fun form(params: Any?): SimpleRequest? = when (params) {
        null -> null
        is SimpleRequest -> params
        else -> SimpleRequest().also { request ->
            if (params is BaseRequest) request.put(params)
            else jsonObject(params)?.forEach { (k, v) -> request.put(k, v?.toString() ?: "") }
        }
    }

    private fun jsonObject(params: Any?): JSONObject? = when (params) {
        null -> null
        is JSONObject -> params
        is BaseRequest -> JSONObject().also { o -> params.urlParamsMap.forEach { (k, v) -> o[k] = v.firstOrNull() } }
        is String -> JSON.parseObject(params)
        is org.json.JSONObject -> JSON.parseObject(params.toString())
        else -> JSON.toJSON(params) as JSONObject
    }

    private suspend fun <T> get(url: String, params: Any?, clazz: Class<T>, showError: Boolean) =
        read(send(Method2.GET, url, params, false, showError), clazz)

    private suspend fun <T> post(url: String, params: Any?, clazz: Class<T>, json: Boolean, showError: Boolean) =
        read(send(Method2.POST, url, params, json, showError), clazz)

    // GET forms
    suspend fun <T> get(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> get(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun get(url: String, params: Any?): String? = send(Method2.GET, url, params, false)
    suspend fun <T> getObject(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> getObjectWithParams(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> getForObject(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> getJson(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> getParams(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> getWithParams(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> getWithoutParams(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> getRequest(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> getRequestWithOption(url: String, params: Any?, clazz: Class<T>, showError: Boolean): T? = get(url, params, clazz, showError)
    suspend fun <T> getRequestWithoutParams(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> getSuspend(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> getSuspend(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> getAwait(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> awaitGet(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> doGet(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> fetch(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> fetch(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> fetchObject(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> fetchObjectWithParams(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> fetchWithParams(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)
    suspend fun <T> fetchJson(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> fetchJsonWithParams(url: String, params: Any?, clazz: Class<T>): T? = get(url, params, clazz, true)

    // POST forms
    suspend fun <T> request(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> request(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> request(url: String, params: Any?, clazz: Class<T>, showError: Boolean): T? = post(url, params, clazz, false, showError)
    suspend fun request(url: String, params: Any?): String? = send(Method2.POST, url, params, false)
    suspend fun <T> requestAs(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> requestList(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> requestObject(url: String, clazz: Class<T>): T? = get(url, null, clazz, true)
    suspend fun <T> requestObject(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> requestWithParams(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> requestParams(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun requestString(url: String, params: Any?): String? = send(Method2.POST, url, params, false)
    suspend fun fetchString(url: String, params: Any?): String? = send(Method2.POST, url, params, false)
    suspend fun <T> post(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun post(url: String, params: Any?, showError: Boolean): String? = send(Method2.POST, url, params, false, showError)
    suspend fun post(url: String, params: Any?): String? = send(Method2.POST, url, params, false)
    suspend fun <T> postAs(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> postSuspend(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> postObject(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, true, true)
    suspend fun <T> postForObject(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> postObjectWithParams(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, true, true)
    suspend fun <T> doPost(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun <T> awaitPost(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, true, true)
    suspend fun <T> awaitPostParams(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, false, true)
    suspend fun submit(url: String, params: Any?): String? = send(Method2.POST, url, params, false)
    suspend fun postProperty(url: String, params: Any?): String? = send(Method2.POST, url, params, false)

    // POST forms with a JSON body
    suspend fun <T> postJson(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, true, true)
    suspend fun <T> requestJson(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, true, true)
    suspend fun <T> requestWithJson(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, true, true)
    suspend fun <T> fetchWithJson(url: String, params: Any?, clazz: Class<T>): T? = post(url, params, clazz, true, true)

    // Callback forms, answered on the main thread
    fun get(url: String, callback: Callback) = client.getWithoutParams(url, callback)
    fun get(url: String, params: Any?, callback: Callback) = client.get(url, form(params), callback)
    fun getWithoutParams(url: String, callback: Callback) = client.getWithoutParams(url, callback)
    fun request(url: String, callback: Callback) = client.request(url, callback)
    fun request(url: String, params: Any?, callback: Callback) =
        if (isJson(params)) postJson(url, params, callback) else client.post(url, form(params), callback)
    fun requestWithoutParams(url: String, callback: Callback) = client.postWithoutParams(url, callback)
    fun post(url: String, params: Any?, callback: Callback) = request(url, params, callback)
    fun postJson(url: String, params: Any?, callback: Callback) =
        client.postJson(url, jsonObject(params)?.toJSONString() ?: "{}", callback)
    fun postObject(url: String, params: Any?, callback: Callback) = postJson(url, params, callback)
    fun uploadFiles(url: String, key: String, files: List<File>, params: Any?, callback: Callback) =
        client.uploadFiles(url, key, files, form(params), callback)
}
