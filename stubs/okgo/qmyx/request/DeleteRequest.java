/* Stand-in for the DELETE builder of the OkGo HTTP library (renamed here): parameters go in the query. */
package qmyx.request;

import okhttp3.Request;

public class DeleteRequest extends RequestBuilder<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder withBody(Request.Builder builder) {
        return builder.url(urlWithQuery()).delete();
    }
}
