/*
 * Wraps a shared HTTP manager as a singleton that sends GET, POST, PUT, DELETE, JSON-body,
 * multipart upload and file download requests, and turns JSON replies into Callback success or
 * failure calls. Every request method first calls createRequest. On its first call that method
 * builds the OkHttp client and fixed device headers, and on every call it refreshes the login,
 * device-id, timestamp and MD5 sign headers. Asynchronous replies go through handleResponse to
 * processResponse, which reads the body's own code field and may clear the stored user, open login
 * screens or show toasts. The Activity passed to getInstance or with is kept in a static field and
 * used for the DPI header and for login navigation.
 */
package app.http;

import android.app.Activity;
import android.text.TextUtils;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.ActivityUtil;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.RemoteIp;
import com.evsazo.lwblibrary.utils.TCSystemUtil;
import com.evsazo.lwblibrary.utils.digest.DigestUtils;
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil;
import com.evsazo.lwblibrary.utils.system.SysUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import qmyx.callback.FileCallback;
import qmyx.callback.StringCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import qmyx.model.HttpParams;
import qmyx.model.HttpResult;
import qmyx.model.Progress;
import qmyx.network.HttpManager;
import qmyx.request.DeleteRequest;
import qmyx.request.GetRequest;
import qmyx.request.PostRequest;
import qmyx.request.PutRequest;
import com.alibaba.android.arouter.launcher.ARouter;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * One instance serves the whole app, so every request is tagged with the same object and shares
 * one header set.
 */
public class HttpApiClient {

    /**
     * Overwritten on every getInstance or with call, so it holds the Activity of the most recent
     * caller, not the one that started a given request; processResponse navigates from it and the
     * first createRequest reads its DPI.
     */
    private static Activity activity;
    private static HttpApiClient instance;
    /**
     * Created once by the first createRequest and then changed in place on every call; keys such
     * as token, timestamp and sign overwrite their previous values rather than starting from an
     * empty set.
     */
    private HttpParams headers;//公共请求参数

    /**
     * Null until the first createRequest; that method is synchronized, so only one thread builds
     * and configures the client.
     */
    private HttpManager httpClient;

    /**
     * Stores the Activity before the null check, so even callers that get an existing instance
     * replace the shared Activity.
     */
    public static HttpApiClient getInstance(Activity act) {
        activity = act;
        if (instance == null)
            instance = new HttpApiClient();
        return instance;
    }

    public static HttpApiClient with(Activity act) {
        return getInstance(act);
    }

    private HttpApiClient() {
    }


    /**
     * 证书的校验主要是确保data 是由他正确发起方传输的，而不是被第三方篡改，窃取的
     */
    private static boolean verifyHostname(String hostName, SSLSession session) {
        // A host passes to the platform's default verifier only if it contains one of these
        // fragments anywhere, not just at the end; for example "api.company.net" contains ".com"
        // and is checked normally, while "example.org" is rejected outright.
        if (hostName.contains("storefront.example") || hostName.contains("vendor-one.example") || hostName.contains("vendor-two.example") || hostName.contains(".com") || hostName.contains(".cn")) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
        }
        return false;
    }

    /**
     * The String returned by processResponse is dropped here. Any exception, including one thrown
     * inside the caller's own onSuccess, is rethrown, and every caller catches it and reports a
     * data error through onFail, so one request can see both onSuccess and onFail.
     */
    private void handleResponse(final Callback callback, HttpResult<String> response) {
        try {
            processResponse(callback, response.code(), response.body(), true);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    /**
     * Async DELETE with form params; the outcome reaches callback through handleResponse or
     * onError, and onFinish is always forwarded afterwards.
     */
    public void delete(String p, SimpleRequest parmas, final Callback callback) {
        createRequest("DELETE");
        HttpManager.delete(UrlConfig.resolveUrl(p)).tag(this).params(parmas).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                // Prefers the library's message; if it is null, the text depends on connectivity
                // and is empty when the device is online.
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Forwarded after success or error, so callers can use it to hide loading UI
                // whichever path ran.
                callback.onFinish();
            }
        });
    }

    /**
     * Same flow as delete but with GET; params are added to the request by the library.
     */
    public void get(String p, SimpleRequest parmas, final Callback callback) {
        createRequest("GET");
        HttpManager.get(UrlConfig.resolveUrl(p)).tag(this).params(parmas).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }

    /**
     * Shorthand for a GET with no parameters; it shares getWithoutParams, including its HTTP
     * status check.
     */
    public void get(String p, final Callback callback) {
        getWithoutParams(p, callback);
    }

    /**
     * Unlike the other request methods, this one rejects any HTTP status other than 200 before the
     * body is converted.
     */
    public void getWithoutParams(String p, final Callback callback) {
        createRequest("GET");
        HttpManager.get(UrlConfig.resolveUrl(p)).tag(this).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public String convertResponse(Response response) throws Throwable {
                LogUtil.Companion.getInstance().e("@@@convertResponse:"+response.code());
                // Throwing here, instead of converting the body, keeps a non-200 reply from being
                // parsed as a success; the HTTP status message becomes the exception message.
                if(response.code()!=200){
                    throw new IllegalStateException(response.message());
                }
                return super.convertResponse(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }


    /**
     * Builds the client once and refreshes the shared headers on each call. Each request method
     * calls it right before building its request so the token, timestamp and sign are current; the
     * method argument only feeds the sign.
     */
    public synchronized HttpManager createRequest(String method) {
        if (httpClient == null) {
            httpClient = HttpManager.getInstance();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Lets OkHttp retry a request on a new connection when the connection attempt fails.
            builder.retryOnConnectionFailure(true);

            // 配置需要使用Okhttp网络请求的参数
            builder.addInterceptor(new LoggingInterceptor("OKGO"));
            // Debug builds may add monitoring interceptors; release builds instead bypass any
            // system proxy.
            if (BaseApplication.getInstance().isDebug()) {
                try {
                    //通过反射，调用接口
                    Class c = Class.forName("com.lygttpod.monitor.MonitorHelper");
                    // INSTANCE must be a public static field and getHookInterceptors a public
                    // no-argument method; if the class or either member is absent, the exception
                    // is printed and the client is built without them.
                    Field f1 = c.getField("INSTANCE");
                    Method m = c.getMethod("getHookInterceptors");
                    f1.setAccessible(true);
                    // The argument to Field.get is ignored for a static field, so this reads the
                    // singleton; the cast assumes the method returns a List of Interceptor.
                    List<Interceptor> ss = (List<Interceptor>) m.invoke(f1.get(f1.getName()));
                    for (Interceptor s : ss) {
                        builder.addInterceptor(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // With NO_PROXY, requests go direct even when the device has a proxy configured.
                builder.proxy(Proxy.NO_PROXY);
            }
            try {
                // Routes OkHttp's hostname check through verifyHostname so only the listed hosts
                // can pass.
                HostnameVerifier hostnameVerifier = (s1, sslSession) -> verifyHostname(s1, sslSession);
                KeyStore keyStore =  KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                SslConfig sslBuilder = new SslConfig(KeyStore.getInstance(KeyStore.getDefaultType()));
                // If building the SSL context throws, the hostname verifier below is never set and
                // the builder keeps OkHttp's default SSL settings.
                builder.sslSocketFactory(sslBuilder.getSslContext().getSocketFactory(), sslBuilder.getTrustManager());
                builder.hostnameVerifier(hostnameVerifier);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The built client replaces the manager's client only on this first pass; later calls
            // reuse it.
            httpClient.setClient(builder.build());

            // These values are read once; the DPI comes from whichever Activity was stored at that
            // moment.
            headers = new HttpParams();
            // 必传N个
            headers.put("saasCode", "YOUR_SAAS_CODE");
            headers.put("Content-Type", "application/json");
            headers.put("source", "android");
            headers.put("sysVersion", TCSystemUtil.getAndroidVersion());
            headers.put("sysModel", TCSystemUtil.getAndroidModel());
            // Depends on the static Activity; the first createRequest must run after getInstance
            // or with has stored one.
            headers.put("dip", "" + TCSystemUtil.getDPI(activity));
            headers.put("sourceInfo", TCSystemUtil.getAllAndroid());
            headers.put("osVersion", TCSystemUtil.getAndroidVersion());
            headers.put("version", "" + BaseApplication.getInstance().getVersionCode());
            headers.put("versionName", BaseApplication.getInstance().getVersionName());
        }
        // The stored push id wins; BaseApplication.pushId is the fallback. The header is left as
        // is when both are empty.
        String pushId = (String) SharedPreUtil.getInstance(BaseApplication.getInstance()).getSharedPreference("key_push_push_id", "");
        if(TextUtils.isEmpty(pushId)){
            pushId = BaseApplication.pushId;
        }
        if(!TextUtils.isEmpty(pushId)) {
            headers.put("pushId", pushId);
        }
        headers.put("ip", RemoteIp.INSTANCE.getRemoteIp());

        // The token header is always written, even when empty. A non-empty token also sends userid
        // and is_login=true; an empty one sends is_login=false, but a userid written by an earlier
        // call stays in the shared headers.
        headers.put("token", UserInfoCache.getToken(BaseApplication.getInstance()));
        if (!UserInfoCache.getToken(BaseApplication.getInstance()).equals("")) {
            headers.put("userid", "" + UserInfoCache.getUserId(BaseApplication.getInstance()));
            headers.put("is_login", "true");
        } else {
            headers.put("is_login", "false");
        }
        headers.put("channel", TCSystemUtil.getChannel(BaseApplication.getInstance()));
        // One timestamp feeds both the timestamp header and the signed map, so the two always
        // agree.
        Long timestamp = System.currentTimeMillis();
        headers.put("oaid", BaseApplication.oaId == null ? "" : BaseApplication.oaId);
        headers.put("imei", TCSystemUtil.getIMEI(BaseApplication.getInstance()));
        headers.put("androidId", TCSystemUtil.getAndroidId(BaseApplication.getInstance()));
        headers.put("uuid", TCSystemUtil.getUUId(BaseApplication.getInstance()));
        headers.put("timestamp", "" + timestamp);
        // LinkedHashMap keeps insertion order, so the JSON is always contentType, method,
        // timestamp, source, SECRET_KEY in that order, which the sign depends on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("contentType", "json");
        params.put("method", method);
        params.put("timestamp", "" + timestamp);
        params.put("source", "android");
        String SECRET_KEY = "YOUR_SECRET_KEY";
        params.put("SECRET_KEY", SECRET_KEY);
        // The whole JSON text, keys included, is upper-cased before hashing; for a GET at
        // timestamp 1000 the hashed text starts
        // {"CONTENTTYPE":"JSON","METHOD":"GET","TIMESTAMP":"1000",. The result is an MD5 hex
        // string.
        String sign = DigestUtils.md5Hex(JSON.toJSONString(params).toUpperCase());
        headers.put("sign", sign);
        // Pushes the refreshed header set into the manager on every call, not just the first.
        httpClient.addCommonHeaders(headers);
        return httpClient;
    }


    /**
     * Reads the business code from the JSON body, apart from the HTTP status. A body code of 401
     * is handled before the status is checked. After that, only HTTP 200 reaches the callback; any
     * other status returns null without notifying it.
     */
    protected String processResponse(final Callback callback, int code, String response, boolean needShowError) {
        LogUtil.Companion.d("messageResponse", "code=" + code + ", content=" + response);
        JSONObject jsonObject = null;
        String codeStr = null;
        try {
            // If the body is not JSON, jsonObject stays null. If the code field is missing,
            // codeStr is null and the equals call throws; both cases are caught and processing
            // continues with null values.
            jsonObject = JSON.parseObject(response);
            codeStr = jsonObject.getString("code");
            // Business 401 clears the saved user, fails the callback with an empty message and
            // opens the login screen from the stored Activity, whatever the HTTP status.
            if (codeStr.equals("401")) {
                UserInfoCache.removeUserInfo(BaseApplication.getInstance().getmContext());
                if (null != callback) {
                    callback.onFail("");
                }
                BaseJumpUtil.INSTANCE.startLogin(activity);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only 200 is handled; with no callback call for other statuses, such a reply ends with
        // only onFinish reaching the caller.
        switch (code) {
            case 200:                    //请求成功
                // Only bodies that look like JSON objects are interpreted; a body like "[1,2]" or
                // plain text returns unchanged without calling the callback.
                if (response.startsWith("{")) {
                    LogUtil.Companion.d("messageResponse", "codeStr=" + codeStr);
                    if (null != codeStr) {
                        if (codeStr.equals("200")) {
                            // When data is itself an object, the callback gets just that object;
                            // otherwise, e.g. data is an array, a string or absent, it gets the
                            // whole reply.
                            if ((null != jsonObject.getString("data") && jsonObject.getString("data").startsWith("{"))) {
                                JSONObject o = jsonObject.getJSONObject("data");
                                if (null != callback)
                                    callback.onSuccess(o);
                            } else {
                                if (null != callback) {
                                    callback.onSuccess(jsonObject);
                                }
                                Activity topActivity = ActivityUtil.INSTANCE.getTopActivity();
                                if (needShowError) {
                                    if (topActivity != null) {
                                        if (!codeStr.equals("200"))
                                            TCToastUtils.showToast(topActivity, jsonObject.getString("message"));
                                    }
                                }
                            }
                            return response;
                        } else if (codeStr.equals("401")) { //需要重新登录
                            BaseJumpUtil.INSTANCE.startLogin(activity);
                            UserInfoCache.removeUserInfo(BaseApplication.getInstance().getmContext());
                            if (null != callback) {
                                callback.onFail(jsonObject.getString("message"));
                            } else if (needShowError) {
                                if(jsonObject.getString("message")!=null) {
                                    TCToastUtils.showToast(jsonObject.getString("message"));
                                }
                            }
                        } else if (codeStr.equals("150")) {
                            // Code 150 opens the login-data route. With a stored Activity it
                            // starts it for result with request code 1 and finishes that Activity;
                            // otherwise it uses the application context. The callback is not
                            // called.
                            if (activity == null) {
                                ARouter.getInstance().build("/memberCenter/loginData/Activity").navigation(BaseApplication.getInstance().getmContext());
                            } else {
                                ARouter.getInstance().build("/memberCenter/loginData/Activity").navigation(activity, 1);
                                activity.finish();
                            }
                            if (needShowError) {
                                if(jsonObject.getString("message")!=null) {
                                    TCToastUtils.showToast(jsonObject.getString("message"));
                                }
                            }
                            return null;
                        } else if (codeStr.equals("500") || codeStr.equals("644") || codeStr.equals("10")) {
                            // Code 10 also clears the saved user. For 500, 644 and 10 the server
                            // message goes to onFail, or is shown as a toast only when there is no
                            // callback.
                            if (codeStr.equals("10")) {
                                UserInfoCache.removeUserInfo(BaseApplication.getInstance().getmContext());
                            }
                            if (null != callback) {
                                callback.onFail(jsonObject.getString("message"));
                            } else if (needShowError) {
                                if(jsonObject.getString("message")!=null) {
                                    TCToastUtils.showToast(jsonObject.getString("message"));
                                }
                            }
                        } else {
                            // Any other business code fails with an empty message and no toast.
                            if (null != callback) {
                                callback.onFail("");
                            }
                        }
                    } else {
                        // A JSON body with no code field counts as success and gets the whole
                        // object; if the body started with "{" but failed to parse, the object
                        // passed is null.
                        if (null != callback)
                            callback.onSuccess(jsonObject);
                        return response;
                    }
                } else {
                    return response;
                }
                break;
            default:
                break;
        }
        // Reached for non-200 HTTP status and for every failure branch that breaks out of the
        // switch.
        return null;
    }


    /**
     * Async POST with form params; the request and error handling match the other methods.
     */
    public void post(String p, SimpleRequest params, final Callback callback) {
        createRequest("POST");
        HttpManager.post(UrlConfig.resolveUrl(p)).tag(this).params(params).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误!");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }

    /**
     * GET without params, through getWithoutParams, so it gets the same 200-only check.
     */
    public void request(String p, final Callback callback) {
        getWithoutParams(p, callback);
    }

    /**
     * Each of these variants posts form params via post; they differ only in name.
     */
    public void request(String p, SimpleRequest params, final Callback callback) {
        post(p, params, callback);
    }

    public void sendRequest(String p, SimpleRequest params, final Callback callback) {
        post(p, params, callback);
    }

    public void requestForm(String p, SimpleRequest params, final Callback callback) {
        post(p, params, callback);
    }

    public void requestParams(String p, SimpleRequest params, final Callback callback) {
        post(p, params, callback);
    }

    public void execute(String p, SimpleRequest params, final Callback callback) {
        post(p, params, callback);
    }

    /**
     * Serializes the object and sends it as a raw JSON body via postJson.
     */
    public void requestJson(String p, JSONObject body, final Callback callback) {
        postJson(p, body.toJSONString(), callback);
    }

    /**
     * Sends the object as a JSON body, not as form params, despite sharing the post name.
     */
    public void post(String p, JSONObject jsonObject, final Callback callback) {
        postObject(p, jsonObject, callback);
    }

    public void postJson(String p, JSONObject jsonObject, final Callback callback) {
        postObject(p, jsonObject, callback);
    }

    /**
     * Turns form params into a flat JSON object and posts it as a JSON body.
     */
    public void postObject(String url, SimpleRequest params, final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            // Only the first value of each key is kept, so a key with ["1","2"] becomes "1"; a key
            // whose value list is empty throws IndexOutOfBoundsException before any request is
            // made.
            jsonObject.put(e.getKey(), e.getValue().get(0));
        }
        postObject(url, jsonObject, callback);
    }

    /**
     * POST with no params or body; signed with method POST like the others.
     */
    public void postWithoutParams(String url, final Callback callback) {
        createRequest("POST");
        HttpManager.post(UrlConfig.resolveUrl(url)).tag(this).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误!");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }

    /**
     * Sends the string as is as the request body; it is not checked for valid JSON here.
     */
    public void postJson(String p, String json, final Callback callback) {
        createRequest("POST");
        HttpManager.post(UrlConfig.resolveUrl(p)).tag(HttpApiClient.this).upJson(json).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }

    /**
     * Sends form params plus every file in files under the same field name key, as one multipart
     * POST.
     */
    public void uploadFiles(String p, String key, List<File> files, SimpleRequest parmas, final Callback callback) {
        createRequest("POST");
        HttpManager.post(UrlConfig.resolveUrl(p)).tag(this).params(parmas).addFileParams(key, files).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }

    /**
     * Shared target of the JSONObject overloads; the object is serialized once, when the request
     * is built.
     */
    public void postObject(String url, JSONObject jsonObject, final Callback callback) {
        createRequest("POST");
        HttpManager.post(UrlConfig.resolveUrl(url)).tag(this).upJson(jsonObject.toJSONString()).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }

    public void uploadMedia(String url, List<File> audios, List<File> videos, SimpleRequest parmas, final Callback callback) {
        createRequest("POST");
        // Audio files go under the field "audios[]" and videos under "videos[]", alongside the
        // form params.
        HttpManager.post(UrlConfig.resolveUrl(url)).tag(this).params(parmas).addFileParams("audios[]", audios).addFileParams("videos[]", videos).enqueue(new StringCallback() {
            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }


    /**
     * Runs the request and returns the OkHttp Response directly instead of using a callback, so
     * nothing here reads the business code; the caller gets the raw response and should close it.
     * Any method other than GET, DELETE or POST falls through to null.
     */
    protected Response executeRequest(String p, SimpleRequest parmas, JSONObject o, JSONArray array, String key, List<File> files, HttpClient.Method2 method) {
        try {
            if (HttpClient.Method2.GET == method) {
                createRequest(method.getValue());
                return HttpManager.get(UrlConfig.resolveUrl(p)).tag(this).params(parmas).execute();
            } else if (HttpClient.Method2.DELETE == method) {
                createRequest(method.getValue());
                return HttpManager.delete(UrlConfig.resolveUrl(p)).tag(this).params(parmas).execute();
            } else if (HttpClient.Method2.POST == method) {
                // For POST the first match wins: files with a non-empty key, then the JSON object,
                // then the array, then plain form params. For example, passing both files and o
                // sends only the files and params.
                if (!TextUtils.isEmpty(key) && files != null && files.size() > 0) {
                    createRequest(method.getValue());
                    return HttpManager.post(UrlConfig.resolveUrl(p)).tag(this).params(parmas).addFileParams(key, files).execute();
                } else if (o != null) {
                    createRequest(method.getValue());
                    return HttpManager.post(UrlConfig.resolveUrl(p)).tag(this).upJson(o.toJSONString()).execute();
                } else if (array != null) {
                    createRequest(method.getValue());
                    return HttpManager.post(UrlConfig.resolveUrl(p)).tag(this).upJson(array.toJSONString()).execute();
                } else {
                    createRequest(method.getValue());
                    return HttpManager.post(UrlConfig.resolveUrl(p)).tag(this).params(parmas).execute();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also returned when an IOException was caught, so null can mean either an unsupported
        // method or a failed call.
        return null;
    }


    /**
     * Async PUT with form params; the reply goes through handleResponse like the other methods.
     */
    public void put(String u, SimpleRequest parmas, final Callback callback) {
        createRequest("PUT");
        HttpManager.put(UrlConfig.resolveUrl(u)).tag(this).params(parmas).enqueue(new StringCallback() {

            @Override
            public void onSuccess(HttpResult<String> response) {
                try {
                    handleResponse(callback, response);
                } catch (Exception e) {
                    callback.onFail("数据错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResult<String> response) {
                super.onError(response);
                if(response.message()!=null){
                    callback.onFail(response.message());
                }else {
                    callback.onFail(getNetworkErrorMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }

    /**
     * Returns the "check your connection" text only when the device reports no connection; when it
     * is online the result is an empty string, so onError may call onFail with "".
     */
    private String getNetworkErrorMessage() {
        String  msg = "";
        if (SysUtil.INSTANCE.isNetworkConnected(BaseApplication.getInstance().getmContext())) {
            
        }else {
            msg = "网络异常，请检查网络连接！";
        }
        return msg;
    }

    /**
     * Downloads the resolved URL into saveFilePath/fileName. The signed headers are still
     * refreshed by createRequest, and the reply is not passed through processResponse.
     */
    public void download(String filePath,String saveFilePath,String fileName, final EmptyCallback callback) {
        createRequest("GET");
        HttpManager.get( UrlConfig.resolveUrl(filePath)).tag(this).enqueue(new FileCallback(saveFilePath,fileName) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);

                // Every progress update is forwarded as is; it is not throttled.
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess(HttpResult<File> response) {
                try {
                        // On success the callback gets an empty JSONObject, not the file, and only
                        // when the body is non-null; callers must find the file at the path they
                        // gave.
                        if (response.body() != null) {
                            LogUtil.Companion.getInstance().i("==onSuccess2:");
                            JSONObject jsonObject = new JSONObject();
                            callback.onSuccess(jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.Companion.getInstance().i("==onSuccess3:"+e.getMessage());
                    }
                }

                @Override
                public void onError(HttpResult<File> response) {
                    super.onError(response);

                    LogUtil.Companion.getInstance().i("==onError:" + response.message() + "/code:" + response.code() + "/body:" + response.body());
                    // Any error is reported with the same fixed "save failed" text; the actual
                    // message and code are only logged.
                    callback.onFail("保存失败");
                }
                @Override
                public void onFinish () {
                    super.onFinish();
                    LogUtil.Companion.getInstance().i( "==onFinish:" );
                }
            });
        }

}
