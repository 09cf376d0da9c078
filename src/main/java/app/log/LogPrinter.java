/*
 * Output sink for log text: errors with a throwable, plain verbose text, and a settable tag.
 */
package app.log;

public interface LogPrinter {
    void printError(String content, Throwable t);

    void printVerbose(String content);

    void setTag(String tag);
}
