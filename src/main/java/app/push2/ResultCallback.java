package app.push2;

/**
 * A callback with one method that signals completion and returns no value.
 */
public interface ResultCallback {
    void onComplete();
}
