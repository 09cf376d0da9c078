package app.apk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Looks for the record an install link leaves on the clipboard (when the clipboard option is on) and
 * offers its data as the "pbT" parameter; null when there is none.
 */
class SimpleChannelProbeTask implements Runnable {
    final TaskExecutor owner;
    final LinkedBlockingQueue queue;

    SimpleChannelProbeTask(TaskExecutor owner, LinkedBlockingQueue queue) {
        this.owner = owner;
        this.queue = queue;
    }

    @Override
    public void run() {
        OpenInstallConfig sdk = OpenInstallConfig.getInstance();
        ClipData clip = sdk.getClipData();
        if (clip == null && sdk.getPbEnabled()) {
            try {
                ClipboardManager manager = (ClipboardManager) sdk.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clip = manager == null ? null : manager.getPrimaryClip();
            } catch (Exception ignored) {
            }
        }
        ChannelRecord record = ChannelRecord.fromClipData(clip);
        queue.offer(Pair.create("pbT", record == null ? null : record.getData()));
    }
}
