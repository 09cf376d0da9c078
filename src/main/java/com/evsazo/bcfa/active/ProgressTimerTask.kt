/*
 * The timer calls run on its own thread, so each tick launches a coroutine in the activity's
 * lifecycle scope and switches to the main thread before it touches the player or views.
 */
package com.evsazo.bcfa.active

import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.evsazo.bcfa.R
import java.util.TimerTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

// Periodically copies the player's current position into the progress bar.
class ProgressTimerTask internal constructor(private val activity: ZeroGoodsDetailActivity) : TimerTask() {

    override fun run() {
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // If there is no player, the position is 0; otherwise the Long position is cut
                // down to Int.
                activity.seekPosition = activity.videoPlayer?.currentPosition?.toInt() ?: 0
                val progress = activity.findViewById<ProgressBar>(R.id.pb_progress)
                // If findViewById returns null, the bar update is skipped.
                progress?.progress = activity.seekPosition
            }
        }
    }
}
