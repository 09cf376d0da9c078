package qmyx.coroutine.select;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import qmyx.coroutines.SuspendApi;

/**
 * A clause whose selection yields one value of type Q, which is passed as the first argument to
 * the registered block.
 */
public interface SelectClause1<Q> {
    /**
     * Registers this clause in the given select instance together with the block to run for its result.
     */
    @SuspendApi
    public abstract <R> void onSelect(@NotNull SelectInstance<? super R> selectInstance,
            @NotNull Function2<? super Q, ? super Continuation<? super R>, ? extends Object> block);
}
