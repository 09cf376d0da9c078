/*
 * Runnable that reads advertising-ID info for the request's app context and offers the result to a
 * shared queue as a tagged pair.
 */
package app.apk;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class AdIdFetchTask implements Runnable {
    final ActivityTask context;
    final LinkedBlockingQueue queue;

    AdIdFetchTask(ActivityTask request, LinkedBlockingQueue resultQueue) {
        this.context = request;
        this.queue = resultQueue;
    }

    @Override
    public void run() {
        AdIdProvider.AdIdInfo adInfo = AdIdProvider.getAdIdInfo(context.appContext);

        String advertisingId = null;
        // The ID is kept only when info came back and limit-ad-tracking is off; otherwise null is
        // offered under the same key.
        if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
            advertisingId = adInfo.getId();
        }

        queue.offer(Pair.create("ga", advertisingId));
    }
}
