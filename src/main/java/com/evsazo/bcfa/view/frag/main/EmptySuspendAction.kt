package com.evsazo.bcfa.view.frag.main

import qmyx.async.AsyncScope

/**
 * Does nothing and returns at once; fits callers that require a suspend action.
 */
internal suspend fun AsyncScope.emptySuspendAction() {
}
