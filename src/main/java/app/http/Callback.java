/*
 * Three hooks for a request's outcome: success data, failure text, finish.
 */
package app.http;

import com.alibaba.fastjson.JSONObject;

public interface Callback {
    void onSuccess(JSONObject dataObj);

    void onFail(String error);

    void onFinish();
}
