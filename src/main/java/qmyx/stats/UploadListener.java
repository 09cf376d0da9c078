/*
 * Callbacks that the scheduled upload and delete tasks call on the host.
 */
package qmyx.stats;

import android.content.Context;

public interface UploadListener {
    void onUpload(Context context);
    void onDelete(Context context);
}
