/*
 * Player factory that gives the video player library a new CustomIjkPlayer for the given context
 * on each createPlayer call.
 */
package com.evsazo.bcfa.measurement

import android.content.Context
import qmyx.player.CustomIjkPlayer
import xyz.doikki.videoplayer.player.PlayerFactory

class LiveVideoPlayerFactory internal constructor() : PlayerFactory<CustomIjkPlayer?>() {
    public override fun createPlayer(context: Context): CustomIjkPlayer? {
        return CustomIjkPlayer(context)
    }
}
