/*
 * Initializes the owner's environment provider with its app context, then reads the OAID and
 * offers it to the shared queue as a pair tagged "oa". offer does not block, and a full bounded
 * queue drops the pair.
 */
package app.apk;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class OaidFetchTask implements Runnable {
    final DeviceInitTask owner;
    final LinkedBlockingQueue results;

    OaidFetchTask(DeviceInitTask owner, LinkedBlockingQueue results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        owner.envProvider.init(owner.appContext);
        String oaid = owner.envProvider.getOaid();
        results.offer(Pair.create("oa", oaid));
    }
}
