package qmyx.coroutine.select;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import qmyx.coroutines.SuspendApi;

/**
 * A clause that yields no value, so its block receives only the continuation of the select.
 */
public interface SelectClause0 {
    /**
     * Registers this clause in the given select instance together with the block to run without an argument.
     */
    @SuspendApi
    public abstract <R> void onSelectNoArg(@NotNull SelectInstance<? super R> selectInstance,
            @NotNull Function1<? super Continuation<? super R>, ? extends Object> block);

}
