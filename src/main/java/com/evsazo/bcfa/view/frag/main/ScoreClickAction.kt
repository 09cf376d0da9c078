/*
 * Can be passed as a no-argument function: a click sends users without a token to login, and
 * otherwise switches the integral dialog to tab 1.
 */
package com.evsazo.bcfa.view.frag.main

import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.BaseJumpUtil

/**
 * Handles click action on the score section.
 */
internal class ScoreClickAction(private val fragment: HomeShoppingFragment) : () -> Unit {
    override fun invoke() {
        onScoreClick()
    }

    fun onScoreClick() {
        // An empty token counts as logged out, and login opens only when there is a host activity.
        if (UserInfoCache.getToken(fragment.getHostActivity()) == "") {
            if (fragment.getHostActivity() != null) {
                BaseJumpUtil.startLogin(fragment.getHostActivity())
            }
        } else {
            fragment.getIntegralDialog()?.onTabChange(1, 0, "积分")
        }
    }
}
