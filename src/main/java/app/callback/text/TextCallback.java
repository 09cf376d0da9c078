/*
 * Delivers a text content string, not marked non-null, and a separate finish notice.
 */
package app.callback.text;

public interface TextCallback {

    void onSuccess(String content);

    void onFinish();
}
