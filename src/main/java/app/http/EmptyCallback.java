package app.http;

import qmyx.json.JsonObject;
import qmyx.model.Progress;

/**
 * Callback that ignores every result; onProgress is an extra method outside Callback.
 */
public class EmptyCallback implements Callback {

    @Override
    public void onSuccess(JsonObject dataObj) {

    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onFinish() {

    }

    public void onProgress(Progress progress) {

    }
}
