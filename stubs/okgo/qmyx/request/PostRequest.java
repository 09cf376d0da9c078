/* Stand-in for the POST builder of the OkGo HTTP library (renamed here). */
package qmyx.request;

import okhttp3.Request;

public class PostRequest extends BodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder withBody(Request.Builder builder) {
        return builder.post(body());
    }
}
