/*
 * Stand-in for the result type of the OkGo HTTP library (renamed qmyx.model.HttpResult in this
 * app): the converted body or the failure, with the OkHttp response it came from.
 */
package qmyx.model;

import okhttp3.Response;

public final class HttpResult<T> {
    private final T body;
    private final Throwable exception;
    private final Response rawResponse;

    private HttpResult(T body, Throwable exception, Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> HttpResult<T> success(T body, Response rawResponse) {
        return new HttpResult<>(body, null, rawResponse);
    }

    public static <T> HttpResult<T> error(Throwable exception, Response rawResponse) {
        return new HttpResult<>(null, exception, rawResponse);
    }

    /** The HTTP status, or -1 when no answer came. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /** The HTTP reason phrase, or null when no answer came. */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public Response getRawResponse() {
        return rawResponse;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
