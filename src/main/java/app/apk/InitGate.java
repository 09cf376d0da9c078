/*
 * Lets callers block, with a timeout, until initialization reaches an end state. The state is a
 * volatile field written under the monitor. While it is unset, NOT_INITIALIZED or INITIALIZING,
 * awaitInit and signalWaiter drop a token into a one-slot queue that pollResult drains. awaitInit
 * then blocks on a latch that one release call opens for all waiters.
 */
package app.apk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class InitGate {
    private volatile InitStatus state = null;
    private final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Capacity one means offer returns false instead of blocking once a token is queued, so
     * repeated waits leave a single token.
     */
    private final LinkedBlockingQueue<Object> initQueue = new LinkedBlockingQueue<>(1);
    private final Object waitToken = new Object();

    public Object pollResult(long timeoutSeconds) throws InterruptedException {
        return initQueue.poll(timeoutSeconds, TimeUnit.SECONDS);
    }

    public void signalWaiter() {
        if (state == null || state == InitStatus.NOT_INITIALIZED || state == InitStatus.INITIALIZING) {
            initQueue.offer(waitToken);
        }
    }

    // Waits for initialization to finish or times out.
    public void awaitInit(String tag, long timeoutSeconds) {
        if (state == null || state == InitStatus.NOT_INITIALIZED || state == InitStatus.INITIALIZING) {
            initQueue.offer(waitToken);
            try {
                // A timeout returns silently, so callers must check isFinished afterwards.
                initLatch.await(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                if (Logger.debug) {
                    Logger.logWarn("%s awaitInit interrupted", tag);
                }
                // Restores the interrupt flag that await cleared, so the caller's thread still
                // sees the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized void setState(InitStatus status) {
        state = status;
    }

    public boolean isFinished() {
        // FAILED does not count as finished; only ERROR and SUCCESS do.
        return state == InitStatus.ERROR || state == InitStatus.SUCCESS;
    }

    public boolean isSuccess() {
        return state == InitStatus.SUCCESS;
    }

    public synchronized InitStatus getState() {
        return state;
    }

    public void release() {
        initLatch.countDown();
    }

}
