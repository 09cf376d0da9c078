/*
 * Starts the floating tag's animation whenever a message arrives, but only after a start listener
 * has set the shared started flag. The animation comes from a shared reference, so it can be set
 * or swapped later.
 */
package com.evsazo.bcfa.view.frag.main

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.evsazo.bcfa.R
import kotlin.jvm.internal.Ref

class FloatTagHandler (private val started: Ref.BooleanRef,
                       private val fragment: MainFragment,
                       private val animation: Ref.ObjectRef<Animation?>
): Handler() {

    override fun handleMessage(msg: Message) {
        // Only animate the floating tag while it is shown
        if (started.element) {
            // The first check skips the call when the fragment view or the tag is missing.
            if (fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag) != null &&
                    fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.visibility == View.VISIBLE) {
                fragment.view?.findViewById<RelativeLayout>(R.id.home_float_tag)?.startAnimation(animation.element)
            }
        }
    }
}
