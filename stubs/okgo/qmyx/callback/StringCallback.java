/*
 * Stand-in for the text callback of the OkGo HTTP library (renamed qmyx.callback.StringCallback in
 * this app): the body is read as a string.
 */
package qmyx.callback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
            return body.string();
        } finally {
            response.close();
        }
    }
}
