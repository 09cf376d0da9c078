/*
 * Subclasses BaseRequest with only a public no-argument constructor and no added behavior.
 */
package app.http;

import qmyx.request.BaseRequest;

public class SimpleRequest extends BaseRequest {

    public SimpleRequest() {
    }
}
