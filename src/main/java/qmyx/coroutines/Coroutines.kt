package qmyx.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The app-wide coroutine scope, for work that outlives a screen. It runs on the main thread unless a
 * caller switches with withContext.
 */
object ScopeProvider {
    private val appScope: CoroutineScope = kotlinx.coroutines.CoroutineScope(SupervisorJob() + kotlinx.coroutines.Dispatchers.Main)

    fun scope(): CoroutineScope = appScope
    fun getScope(): CoroutineScope = appScope
}
