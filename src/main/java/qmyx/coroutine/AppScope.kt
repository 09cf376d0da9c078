package qmyx.coroutine

/** The app-wide coroutine scope under another name. */
typealias AppScope = qmyx.coroutines.ScopeProvider
