package qmyx.profile

import android.view.View
import android.view.ViewGroup

/**
 * The shared video player view moves between containers (a list row, the live card, a popup): each
 * name below takes it out of the container it is in, so it can be added to the next one. A view with
 * no parent is left as it is.
 */
object VideoPlayerManager {

    @JvmStatic
    fun removeViewFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    fun removeFromParent(view: View?) = removeViewFromParent(view)

    @JvmStatic
    fun detach(view: View?) = removeViewFromParent(view)

    @JvmStatic
    fun attach(view: View?) = removeViewFromParent(view)

    @JvmStatic
    fun attachPlayer(view: View?) = removeViewFromParent(view)

    @JvmStatic
    fun setCurrentPlayer(view: View?) = removeViewFromParent(view)

    @JvmStatic
    fun releasePlayer(view: View?) = removeViewFromParent(view)

    @JvmStatic
    fun unregister(view: View?) = removeViewFromParent(view)
}
