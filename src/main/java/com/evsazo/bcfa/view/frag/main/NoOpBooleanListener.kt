/*
 * Supplies a FlagCallback implementation that ignores every flag it receives.
 */
package com.evsazo.bcfa.view.frag.main

import app.callback.home.FlagCallback

class NoOpBooleanListener internal constructor() : FlagCallback {
        override fun onResult(flag: Boolean) {}
}
