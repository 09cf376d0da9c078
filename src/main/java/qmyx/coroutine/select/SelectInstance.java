/*
 * Declares what a select in progress exposes to its clauses: its continuation, its selected and
 * cancelled states, selecting with an extra payload, completing with a result, cancelling with a
 * throwable and handling actions.
 */
package qmyx.coroutine.select;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import qmyx.coroutines.SelectResult;
import qmyx.coroutines.SuspendApi;
import qmyx.internal.SelectAction;
import qmyx.internal.SelectEvent;

@SuspendApi
public interface SelectInstance<R> {
    @NotNull
    public abstract Continuation<R> getContinuation();

    public abstract boolean isSelected();

    @Nullable
    public abstract Object selectOn(@Nullable SelectEvent.Payload extraPayload);

    public abstract void completeWith(@NotNull SelectResult selectResult);

    public abstract boolean isCancelled();

    public abstract void cancelWith(@NotNull Throwable t);

    @Nullable
    public abstract Object handleEvent(@NotNull SelectAction action);

}
