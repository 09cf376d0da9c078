package com.evsazo.lwblibrary.http;

import com.alibaba.fastjson.JSONObject;

import app.http.Callback;

/**
 * The request callback (app.http.Callback) for callers that take the answer as a fastjson
 * JSONObject; each hook they leave out does nothing.
 */
public interface HttpCallback extends Callback {

    default void onSuccess(JSONObject data) {
    }

    @Override
    default void onFail(String error) {
    }

    @Override
    default void onFinish() {
    }
}
