/*
 * A failed outcome holding a code and a message; isError is always true, which makes ApiClient
 * switch host.
 */
package app.apk;

public class ApiError implements ApiOutcome {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean isError() {
        return true;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
