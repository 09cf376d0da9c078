package app.callback.generic;

import qmyx.json.JsonObject;

/**
 * The answer of one request: its data, or the error message; then finish, either way.
 */
public interface GoodsLoadCallback {
    void onLoaded(JsonObject json);

    void error(String msg);

    void finish();
}
