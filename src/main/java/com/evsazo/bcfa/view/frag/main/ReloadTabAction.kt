/*
 * No-argument callback; invoking it makes the fragment run checkRedPackStatus.
 */
package com.evsazo.bcfa.view.frag.main

internal class ReloadTabAction(private val fragment: HomeShoppingFragment) : () -> Unit {
    fun execute() {
        fragment.checkRedPackStatus()
    }

    override fun invoke() {
        execute()
    }
}
