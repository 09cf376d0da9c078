/*
 * Creates an Android MediaMuxer over an already open file descriptor in the caller's output
 * format, which needs API level 26.
 */
package app.media2;

import android.media.MediaMuxer;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MuxerFactory {

    @RequiresApi(api = 26)
    @NonNull
    public static MediaMuxer createMuxer(@NonNull FileDescriptor parcelFileDescriptor, int format)
            throws IOException {
        // Any IOException from the constructor reaches the caller unchanged.
        return new MediaMuxer(parcelFileDescriptor, format);
    }
}
