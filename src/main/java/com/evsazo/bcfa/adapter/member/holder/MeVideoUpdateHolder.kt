/*
 * Turns the whole update entry cell into a button that asks the owning MeVideoFragment to send an
 * urge message.
 */
package com.evsazo.bcfa.adapter.member.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsazo.bcfa.view.frag.member.MeVideoFragment

class MeVideoUpdateHolder(
    private val fragment: MeVideoFragment,
    private val view: View
) : RecyclerView.ViewHolder(view) {

    init {
        view.setOnClickListener {
            onUpdateClick(this)
        }
    }

    private companion object {
        fun onUpdateClick(holder: MeVideoUpdateHolder) {
            holder.fragment.sendUrgeMessage()
        }
    }
}
