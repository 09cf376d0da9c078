package qmyx.http;

/** The request callback (app.http.Callback) under the name its callers here use. */
public interface ResponseCallback extends app.http.Callback {
}
