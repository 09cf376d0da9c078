/*
 * Runs on a background thread for a DeviceInitTask. It attaches the owner's clock to the app
 * context, reads its value and offers ("gR", value) to the queue. offer does not block, so the
 * pair is dropped if the queue is already full.
 */
package app.apk;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class ParamFetcher implements Runnable {
    final LinkedBlockingQueue queue;
    final DeviceInitTask owner;

    ParamFetcher(DeviceInitTask owner, LinkedBlockingQueue queue) {
        this.owner = owner;
        this.queue = queue;
    }

    @Override
    public void run() {
        owner.clock.attach(owner.appContext);
        String value = owner.clock.readValue();
        Pair pair = Pair.create("gR", value);
        queue.offer(pair);
    }
}
