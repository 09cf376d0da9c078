/*
 * Wraps a nullable Boolean callback as a non-null function that does nothing when it is null.
 */
package com.evsazo.lwblibrary.widget.dialog

class DismissListenerWrapper(
    private val dismissListener: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(isDone: Boolean) {
        dismissListener?.invoke(isDone)
    }
}
