/*
 * Defines five fixed status values, each pairing an integer code with a message, and maps stored
 * codes back to those values.
 */
package app.apk;

public final class InitStatus {
    public static final InitStatus NOT_INITIALIZED = new InitStatus(1, "未初始化");
    public static final InitStatus INITIALIZING = new InitStatus(2, "正在初始化");
    public static final InitStatus FAILED = new InitStatus(-1, "初始化失败");
    public static final InitStatus SUCCESS = new InitStatus(0, "初始化成功");
    public static final InitStatus ERROR = new InitStatus(-2, "初始化错误");
    /**
     * PrefsStore persists this code, so fromCode must cover every constant's code.
     */
    private final int code;
    private final String message;

    InitStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static InitStatus fromCode(int code) {
        switch (code) {
            case -2:
                return ERROR;
            case -1:
                return FAILED;
            case 0:
                return SUCCESS;
            case 2:
                return INITIALIZING;
            case 1:
            // Any unknown code, such as 7, falls back to NOT_INITIALIZED, and so does 1.
            default:
                return NOT_INITIALIZED;
        }
    }

    public int getCode() {
        return code;
    }

}
