/* Stand-in for the PUT builder of the OkGo HTTP library (renamed here). */
package qmyx.request;

import okhttp3.Request;

public class PutRequest extends BodyRequest<PutRequest> {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder withBody(Request.Builder builder) {
        return builder.put(body());
    }
}
