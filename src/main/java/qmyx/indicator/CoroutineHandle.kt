package qmyx.indicator

/** The project's name for a running coroutine's handle: kotlinx.coroutines' Job. */
typealias CoroutineHandle = kotlinx.coroutines.Job
