/*
 * Receives page-load results and ignores them entirely.
 */
package com.evsazo.bcfa.view.frag.mall

import qmyx.callbacks.PageLoadCallback

class TopImageCallback : PageLoadCallback {
    override fun onPageLoaded(topImg: String, status: Int) {

    }
}
