/*
 * Animation listener for GoodsDetailFragment that fades in the buyer_item row just after an
 * animation starts, hides it when the animation ends, then shows the buyer layout.
 */
package com.evsazo.bcfa.product

import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BuyerAnimationListener(private val fragment: GoodsDetailFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // The 50 ms wait runs in the view lifecycle scope, so it is cancelled if the
            // fragment's view is destroyed first.
            delay(50)
            fragment.requireView().findViewById<LinearLayout>(R.id.buyer_item).alpha = 1f
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.requireView().findViewById<LinearLayout>(R.id.buyer_item).alpha = 0f
        // Skipped once the host activity is finishing.
        if (!fragment.hostActivity.isFinishing)
            fragment.showBuyerLayout()
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
