package com.evsazo.bcfa.view.frag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Each loader runs in its own child coroutine so they proceed concurrently.
internal fun CoroutineScope.launchLoaders(fragment: MemberFragment) {
    // Loaders start in this order but may finish in any order, so none may rely on another's
    // result.
    launch {
        fragment.reloadUserInfo()
    }
    launch {
        fragment.loadRedPacketAmountFor()
    }
    launch {
        fragment.loadUserCountFor()
    }
    launch {
        fragment.loadWalletFor()
    }
    launch {
        fragment.loadVisitorUnreadFor()
    }
}
