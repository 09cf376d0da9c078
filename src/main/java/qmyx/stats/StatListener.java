/*
 * Receives the outcome of saving a stat record, with its identifier and extra data.
 */
package qmyx.stats;

import android.content.Context;

public interface StatListener {
    void onRecordSaved(Context context, String messageId, String remoteData);
    void onRecordFailed(Context context, String messageId, String remoteData);
}
