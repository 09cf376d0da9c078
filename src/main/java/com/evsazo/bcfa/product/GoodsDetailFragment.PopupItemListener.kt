package com.evsazo.bcfa.product

/**
 * Invoking this has no effect; it fills a slot that requires a callback.
 */
class PopupItemListener : () -> Unit {
    private fun doNothing() { }

    override fun invoke() = doNothing()

}
