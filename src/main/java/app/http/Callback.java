package app.http;

import qmyx.json.JsonObject;

/**
 * Result hooks: success receives JSON data, failure receives an error string.
 */
public interface Callback {
    void onSuccess(JsonObject dataObj);

    void onFail(String error);

    void onFinish();
}
