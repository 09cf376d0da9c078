/*
 * Produces distinct, increasing ids by atomically incrementing a volatile counter.
 */
package qmyx.coroutine.select;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out increasing sequence numbers.
 *
 */
public final class SequenceGenerator {
    private static final AtomicLongFieldUpdater numberUpdater = AtomicLongFieldUpdater.newUpdater(SequenceGenerator.class,
            "number");;
    @NotNull
    private volatile long number = 1;

    /**
     * incrementAndGet returns the new value, so with the counter starting at 1 the first id is 2.
     */
    public final long nextId() {
        return numberUpdater.incrementAndGet(this);

    }
}
