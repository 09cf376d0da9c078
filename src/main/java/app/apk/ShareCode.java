package app.apk;

/**
 * A share code to report, with the platform it was shared to.
 */
class ShareCode {
    private final String code;
    private String extra;

    ShareCode(String code) {
        this.code = code;
    }

    void setExtra(String extra) {
        this.extra = extra;
    }

    String getCode() {
        return code;
    }

    String getExtra() {
        return extra;
    }
}
