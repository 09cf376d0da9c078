/*
 * Reacts to a boolean result, where only false triggers navigation. A flag reference holding true
 * opens the invite flow; anything else opens the newcomer H5 page under the configured base URL.
 */
package com.evsazo.bcfa.view.frag.main

import androidx.lifecycle.lifecycleScope

import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.utils.BaseJumpUtil

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.invite.InviteDialogs

// 结果为 false 时：标记为 true 则调用 InviteDialogs，否则打开新人专享页，随后延迟 500ms
internal class NewcomerJumpHandler(
    private val flagRef: Ref.ObjectRef<Boolean>,
    private val fragment: EntertainmentFragment
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        handleResult(p1)
    }

    fun handleResult(it: Boolean) {
        if (!it) {
            // A null element is not equal to true, so it takes the H5 branch.
            if (flagRef.element == true) {
                InviteDialogs.navigateToInvitation()
            } else {
                BaseJumpUtil.openUrl(
                    fragment.mActivity,
                    UrlConfig.getH5PagesUrl() + "ExclusiveNewcomers/index.html"
                )
            }
            // The coroutine only delays and then ends; handleResult returns without waiting for
            // it.
            fragment.lifecycleScope.launch {
                delay(500)
            }
        }
    }
}
