package qmyx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch as kotlinLaunch

// The app's coroutine helpers: thin names over kotlinx.coroutines. Scopes run on the main thread
// unless a caller switches with withContext.

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias Job = kotlinx.coroutines.Job
typealias LaunchJob = kotlinx.coroutines.Job

fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = kotlinLaunch(context, start, block)

fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job = kotlinLaunch(block = block)

fun CoroutineScope.launchJob(block: suspend CoroutineScope.() -> Unit): Job = kotlinLaunch(block = block)

suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    kotlinx.coroutines.withContext(context, block)

suspend fun <T> withDispatcher(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    kotlinx.coroutines.withContext(context, block)

suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R = kotlinx.coroutines.coroutineScope(block)

suspend fun <R> supervisorScope(block: suspend CoroutineScope.() -> R): R = kotlinx.coroutines.supervisorScope(block)

/** A new scope on the main thread, cancelled by nothing but its own jobs. */
fun MainScope(): CoroutineScope = kotlinx.coroutines.MainScope()

fun newScope(): CoroutineScope = MainScope()

fun createScope(): CoroutineScope = MainScope()

object CoroutineLauncher {
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.kotlinLaunch(block = block)

    /** A null context or start means none was given. */
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.kotlinLaunch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    fun runCoroutine(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = launch(scope, block)

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    suspend fun <T> withDispatcher(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}

/** Runs a block whose child launches all finish before it returns. */
object CoroutineRunner {
    suspend fun <R> run(block: suspend CoroutineScope.() -> R): R = kotlinx.coroutines.coroutineScope(block)

    suspend fun <R> runScope(block: suspend CoroutineScope.() -> R): R = kotlinx.coroutines.coroutineScope(block)

    suspend fun <R> runSuspend(block: suspend CoroutineScope.() -> R): R = kotlinx.coroutines.coroutineScope(block)

    suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R = kotlinx.coroutines.coroutineScope(block)
}

typealias ScopeRunner = CoroutineRunner

object CoroutineDelay {
    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
}

object Dispatchers {
    val IO: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.IO
    val Main: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.Main
    val Default: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.Default
    val background: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.IO

    fun io(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
    fun main(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
}

object DispatcherProvider {
    fun main(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
    fun ioDispatcher(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
    fun background(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
    fun getDispatcher(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}

object TaskDispatchers {
    val io: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.IO
}

object CoroutineDispatchers {
    fun workDispatcher(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}

/** The app-wide scope, for work that outlives a screen, and fresh scopes. */
object ScopeProvider {
    private val appScope: CoroutineScope = kotlinx.coroutines.CoroutineScope(SupervisorJob() + kotlinx.coroutines.Dispatchers.Main)

    fun scope(): CoroutineScope = appScope
    fun getScope(): CoroutineScope = appScope
    fun newScope(): CoroutineScope = MainScope()
}

object ScopeFactory {
    fun newScope(): CoroutineScope = MainScope()
}

object CoroutineScopes {
    fun newScope(): CoroutineScope = MainScope()
    fun defaultScope(): CoroutineScope = kotlinx.coroutines.GlobalScope
}

object GlobalScope {
    fun defaultScope(): CoroutineScope = kotlinx.coroutines.GlobalScope
}
