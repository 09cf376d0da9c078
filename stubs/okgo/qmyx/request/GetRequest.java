/* Stand-in for the GET builder of the OkGo HTTP library (renamed here): parameters go in the query. */
package qmyx.request;

import okhttp3.Request;

public class GetRequest extends RequestBuilder<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder withBody(Request.Builder builder) {
        return builder.url(urlWithQuery()).get();
    }
}
