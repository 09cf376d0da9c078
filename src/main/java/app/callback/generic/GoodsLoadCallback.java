package app.callback.generic;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer of one request: its data, or the error message; then finish, either way.
 */
public interface GoodsLoadCallback {
    void onLoaded(JSONObject json);

    void error(String msg);

    void finish();
}
