package qmyx.coroutine.select;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import qmyx.coroutines.SuspendApi;

/**
 * A clause that takes a parameter of type P when it is registered and passes a value of type Q to
 * its block.
 */
public interface SelectClause2<P, Q> {
    /**
     * Registers this clause with its parameter in the given select instance together with the block to run
     * for its result.
     */
    @SuspendApi
    public abstract <R> void onSelectWithParam(@NotNull SelectInstance<? super R> selectInstance,
            P param, @NotNull Function2<? super Q, ? super Continuation<? super R>, ? extends Object> block);

}
