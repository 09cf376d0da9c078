// Stand-in for RxFFmpeg (io.microshow.rxffmpeg.RxFFmpegInvoke), which runs commands on a native
// FFmpeg. The engine isn't available here, so every command ends at once in onError, on the main
// thread, and writes nothing.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

public final class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** A command to run once subscribed to. */
    public Command runCommandRxJava(String[] command) {
        return new Command(command);
    }

    public static final class Command {
        private final String[] command;

        Command(String[] command) {
            this.command = command;
        }

        public void subscribe(final RxFFmpegSubscriber subscriber) {
            new Handler(Looper.getMainLooper()).post(
                    () -> subscriber.onError("FFmpeg is not available: " + String.join(" ", command)));
        }
    }
}
