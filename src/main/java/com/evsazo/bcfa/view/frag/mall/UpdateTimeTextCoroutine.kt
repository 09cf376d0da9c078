/*
 * Shows the first three colon-separated fields of the shared time string in the float tag text.
 */
package com.evsazo.bcfa.view.frag.mall

import android.widget.TextView
import com.evsazo.bcfa.R
import kotlin.jvm.internal.Ref

class UpdateTimeTextCoroutine(private val time: Ref.ObjectRef<String>, private val fragment: NewMall1Fragment) {
    fun run() {
        // For example, "12:05:09:30" shows "12:05:09"; fewer than three fields throws.
        val timeArray = time.element.split(":")
        fragment.view?.findViewById<TextView>(R.id.tv_float_tag)?.text = "${timeArray[0]}:${timeArray[1]}:${timeArray[2]}"
    }
}
