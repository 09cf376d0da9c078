/*
 * Implements every Callback hook, plus an extra progress hook, as an empty body, so a subclass can
 * override just the hooks it uses.
 */
package app.http;

import com.alibaba.fastjson.JSONObject;
import qmyx.model.Progress;

public class EmptyCallback implements Callback {

    @Override
    public void onSuccess(JSONObject dataObj) {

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
