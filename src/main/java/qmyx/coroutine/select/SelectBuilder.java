package qmyx.coroutine.select;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import qmyx.coroutines.DelayApi;

/**
 * Collects select clauses together with the blocks to run for them.
 *
 */
public interface SelectBuilder<R> {

    /**
     * Registers [SelectClause1] in this [SelectBuilder].
     */
    public <Q> void selectClause1(@NotNull SelectClause1<? extends Q> selectClause,
            @NotNull Function2<? super Q, ? super Continuation<? super R>, ? extends Object> block);

    /**
     * Registers the block that runs when the given time in milliseconds has passed.
     */
    @DelayApi
    public void onTimeout(long timeMillis, @NotNull Function1<? super Continuation<? super R>, ? extends Object> block);

    /**
     * Registers [SelectClause0] instance with the suspending block
     * that shall be executed is selected.
     */
    public void selectClause0(@NotNull SelectClause0 selectClause, @NotNull Function1<? super Continuation<? super R>, ? extends Object> block);

    /**
     * Registers [SelectClause2] instance with the parameter
     * and the suspending block that shall be executed is selected.
     */
    public <P, Q> void selectWithParam(@NotNull SelectClause2<? super P, ? extends Q> selectClause,
            P param, @NotNull Function2<? super Q, ? super Continuation<? super R>, ? extends Object> block);

    /**
     * Registers [SelectClause2] in this [SelectBuilder].
     */
    public <P, Q> void selectClause2(@NotNull SelectClause2<? super P, ? extends Q> selectClause,
            @NotNull Function2<? super Q, ? super Continuation<? super R>, ? extends Object> block);

    /**
     * Static helper that registers a SelectClause2 without a parameter, on any builder.
     */
    public static final class Helper {
        public static <R, P, Q> void selectDefault(@NotNull SelectBuilder<? super R> builder,
                @NotNull SelectClause2<? super P, ? extends Q> selectClause,
                @NotNull Function2<? super Q, ? super Continuation<? super R>, ? extends Object> block) {
            // The parameter is passed as null, so the clause used here must accept a null P.
            builder.selectWithParam(selectClause, null, block);
        }
    }

}
