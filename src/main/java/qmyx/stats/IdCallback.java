/*
 * Receives either an error Blob or a successful DeviceResult.
 */
package qmyx.stats;

public interface IdCallback {
    void onError(Blob blob);

    void onSuccess(DeviceResult deviceResult);
}
