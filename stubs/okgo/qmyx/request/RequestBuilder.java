/*
 * Stand-in for the request builder of the OkGo HTTP library (renamed qmyx.request in this app):
 * collects the URL, parameters and headers, builds the OkHttp request and runs it, at once
 * (execute) or in the background with the answer delivered on the Android main thread (enqueue).
 */
package qmyx.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import qmyx.callback.AbsCallback;
import qmyx.model.HttpParams;
import qmyx.model.HttpResult;
import qmyx.network.HttpManager;

public abstract class RequestBuilder<R extends RequestBuilder<R>> {
    private static final Handler DELIVERY = new Handler(Looper.getMainLooper());

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpParams headers = new HttpParams();

    protected RequestBuilder(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** The method and body of this kind of request. */
    protected abstract Request.Builder withBody(Request.Builder builder);

    protected HttpUrl urlWithQuery() {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) builder.addQueryParameter(e.getKey(), v);
        }
        return builder.build();
    }

    public Request toRequest() {
        HttpParams all = HttpManager.getInstance().getCommonHeaders();
        all.put(headers);
        // Device names and the like may hold non-ASCII text, which a header carries as it is.
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, List<String>> e : all.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) headerBuilder.addUnsafeNonAscii(e.getKey(), v);
        }
        Request.Builder builder = new Request.Builder().url(url).tag(Object.class, tag).headers(headerBuilder.build());
        return withBody(builder).build();
    }

    public Call newCall() {
        return HttpManager.getInstance().getOkHttpClient().newCall(toRequest());
    }

    public Response execute() throws IOException {
        return newCall().execute();
    }

    public <T> void enqueue(final AbsCallback<T> callback) {
        DELIVERY.post(callback::onStart);
        final Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            deliver(callback, HttpResult.error(e, null));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, HttpResult.<T>error(e, null));
            }

            @Override
            public void onResponse(Call c, Response response) {
                HttpResult<T> result;
                try {
                    result = HttpResult.success(callback.convertResponse(response), response);
                } catch (Throwable t) {
                    result = HttpResult.error(t, response);
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final HttpResult<T> result) {
        DELIVERY.post(() -> {
            if (result.isSuccessful()) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
            callback.onFinish();
        });
    }
}
