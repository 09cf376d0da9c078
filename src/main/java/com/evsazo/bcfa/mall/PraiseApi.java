package com.evsazo.bcfa.mall;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpRequest;

import app.api.ApiEndpoints;

/**
 * Likes a discover post or video (its id "pbid" and the page's current like state "iszan") at the app's like
 * address, and hands back the answer's like state and count under the names the discover detail reads them
 * (iszan, zannum).
 */
public class PraiseApi {

    public static void praise(Activity activity, String id, String state, PraiseCallback callback) {
        JSONObject params = new JSONObject();
        params.put("pbid", id);
        params.put("iszan", state);
        HttpRequest.getInstance(activity).request(ApiEndpoints.BCFA_ADD_LIKE, params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    callback.onFail("");
                    return;
                }
                callback.onSuccess(data.getString("iszan"), data.getString("zannum"));
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }
}
