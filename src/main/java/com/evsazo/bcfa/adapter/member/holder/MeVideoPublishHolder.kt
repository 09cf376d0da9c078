/*
 * Turns the whole publish entry cell into a button that asks the owning MeVideoFragment to open
 * its measure list.
 */
package com.evsazo.bcfa.adapter.member.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.view.frag.member.MeVideoFragment

class MeVideoPublishHolder(
    private val fragment: MeVideoFragment,
    private val view: View
) : RecyclerView.ViewHolder(view) {

    init {
        view.setOnClickListener {
            onPublishClick(this)
        }
    }

    private companion object {
        fun onPublishClick(holder: MeVideoPublishHolder) {
            holder.fragment.openMeasureList()
        }
    }
}
