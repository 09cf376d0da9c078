package qmyx.profile

import android.view.View
import android.view.ViewGroup

/**
 * 播放器视图的挂载：一个 View 只能有一个父视图，共用的播放器换页前先从旧容器上取下。
 */
object VideoPlayerManager {

    @JvmStatic
    fun removeViewFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
