/*
 * Stand-in for the entry class of the OkGo HTTP library (renamed qmyx.network.HttpManager in this
 * app), which Maven Central doesn't serve: one shared OkHttp client and the headers sent with every
 * request; the request builders hand each call on to OkHttp.
 */
package qmyx.network;

import okhttp3.OkHttpClient;
import qmyx.model.HttpParams;
import qmyx.request.DeleteRequest;
import qmyx.request.GetRequest;
import qmyx.request.PostRequest;
import qmyx.request.PutRequest;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private OkHttpClient client = new OkHttpClient();
    private final HttpParams commonHeaders = new HttpParams();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public HttpManager setClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Headers put here again replace the earlier values of the same names. */
    public HttpManager addCommonHeaders(HttpParams headers) {
        synchronized (commonHeaders) {
            commonHeaders.put(headers);
        }
        return this;
    }

    public HttpParams getCommonHeaders() {
        HttpParams copy = new HttpParams();
        synchronized (commonHeaders) {
            copy.put(commonHeaders);
        }
        return copy;
    }
}
