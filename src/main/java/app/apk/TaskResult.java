package app.apk;

import qmyx.model.ResultStatus;

/**
 * The outcome of one SDK task: its data on success, or the error that stopped it.
 */
public class TaskResult {

    public enum ErrorKind {
        NOT_INIT(-1, "未初始化"),
        INIT_ERROR(-2, "初始化失败"),
        REQUEST_FAIL(-3, "请求失败"),
        REQUEST_TIMEOUT(ResultStatus.TIMEOUT, "请求超时"),
        REQUEST_ERROR(-5, "请求错误"),
        INVALID_DATA(-6, "数据无效"),
        INVALID_URI(-7, "链接无效");

        private final int code;
        private final String message;

        ErrorKind(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public TaskResult toResult() {
            return toResult(message);
        }

        public TaskResult toResult(String detail) {
            return new TaskResult(null, new ResultStatus(code, detail == null ? message : detail));
        }

        public TaskResult create() {
            return toResult();
        }

        public TaskResult create(String detail) {
            return toResult(detail);
        }
    }

    private final String data;
    private final ResultStatus error;

    private TaskResult(String data, ResultStatus error) {
        this.data = data;
        this.error = error;
    }

    public static TaskResult success(String data) {
        return new TaskResult(data, null);
    }

    /** A server reply with code 0 gives its body; any other reply or a failed call gives an error. */
    public static TaskResult fromOutcome(ApiOutcome outcome) {
        if (outcome instanceof ApiResponse && ((ApiResponse) outcome).getCode() == 0) {
            return success(((ApiResponse) outcome).getBody());
        }
        return ErrorKind.REQUEST_ERROR.toResult(outcome == null ? null : outcome.getMessage());
    }

    public String getData() {
        return data;
    }

    public ResultStatus getError() {
        return error;
    }
}
