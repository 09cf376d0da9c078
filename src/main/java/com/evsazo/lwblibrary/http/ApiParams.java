package com.evsazo.lwblibrary.http;

import app.http.SimpleRequest;

/** Request parameters (app.http.SimpleRequest) under the name its callers here use. */
public class ApiParams extends SimpleRequest {
}
