package qmyx.request;

import app.http.SimpleRequest;

/** Request parameters (app.http.SimpleRequest) under the name its callers here use. */
public class RequestParams extends SimpleRequest {
}
