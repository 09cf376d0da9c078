/*
 * Scrolls the attaches RecyclerView horizontally by one pixel per call, so repeated calls give a
 * slow, steady scroll.
 */
package com.evsazo.bcfa.active

import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.R

class ScrollAttachesLambda(private val activity: BigBoxDetailActivity) {

    suspend fun run() {
        activity.findViewById<RecyclerView>(R.id.rv_attaches).scrollBy(1, 0)
    }

}
