/*
 * Stand-in for the callback base of the OkGo HTTP library (renamed qmyx.callback in this app).
 * convertResponse runs on OkHttp's thread; every other hook is delivered on the Android main
 * thread: onStart, then onSuccess or onError, then onFinish.
 */
package qmyx.callback;

import okhttp3.Response;
import qmyx.model.HttpResult;
import qmyx.model.Progress;

public abstract class AbsCallback<T> {

    public void onStart() {
    }

    /** Turns the answer into the body handed to onSuccess. */
    public abstract T convertResponse(Response response) throws Throwable;

    public void onSuccess(HttpResult<T> response) {
    }

    public void onError(HttpResult<T> response) {
        Throwable e = response.getException();
        if (e != null) e.printStackTrace();
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
