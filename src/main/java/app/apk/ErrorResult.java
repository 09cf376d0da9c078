/*
 * ApiOutcome that always reports an error and passes through the wrapped exception's message,
 * which may itself be null.
 */
package app.apk;

// API 结果：错误类型
public class ErrorResult implements ApiOutcome {

    private final Exception exception;

    public ErrorResult(Exception exception) {
        this.exception = exception;
    }

    @Override
    public boolean isError() {
        return true;
    }

    @Override
    public String getMessage() {
        return exception.getMessage();
    }
}
