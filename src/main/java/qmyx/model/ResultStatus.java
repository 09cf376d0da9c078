package qmyx.model;

/**
 * Why an install SDK call gave no data: an error code and its message.
 */
public class ResultStatus {
    /** The code of a call that ran out of time. */
    public static final int TIMEOUT = -4;

    private final int code;
    private final String message;

    public ResultStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The call was cut off by its time limit rather than refused. */
    public boolean isInterrupted() {
        return code == TIMEOUT;
    }

    @Override
    public String toString() {
        return "ResultStatus{code=" + code + ", message='" + message + "'}";
    }
}
