/*
 * Checked exception whose message-taking constructors prefix "[ErrorMessage]: ". Only the
 * three-argument constructor, which the message-and-cause constructor calls, sets the reported
 * flag and hands the instance to ErrorReporter.report.
 */
package app.cdn;

import qmyx.core.ErrorReporter;

public class CdnException extends Exception {
    private Boolean reported = false;

    public CdnException() {
        super();
    }

    public CdnException(String message) {
        super("[ErrorMessage]: " + message);
    }

    public CdnException(Throwable cause) {
        super(cause);
    }

    public CdnException(String message, Throwable cause) {
        this(message, cause, false);
    }

    public CdnException(String message, Throwable cause, Boolean reported) {
        super("[ErrorMessage]: " + message, cause);
        this.reported = reported;
        ErrorReporter.report(this);
    }


    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (getCause() != null) {
            // The cause's message goes on its own line first: cause "io" with message "x" gives
            // "io\n[ErrorMessage]: x".
            msg = getCause().getMessage() + "\n" + msg;
        }
        return msg;
    }

    public Boolean getReported() {
        return reported;
    }
}
