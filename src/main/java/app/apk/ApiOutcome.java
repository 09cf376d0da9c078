/*
 * The result type shared by API calls; isError tells success from failure.
 */
package app.apk;

public interface ApiOutcome {

    boolean isError();

    String getMessage();
}
