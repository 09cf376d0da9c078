/*
 * Gives the video player library a new CustomIjkPlayer on each createPlayer call.
 */
package com.evsazo.bcfa.view.frag.main

import android.content.Context
import qmyx.player.CustomIjkPlayer
import xyz.doikki.videoplayer.player.PlayerFactory

    class VideoPlayerFactory : PlayerFactory<CustomIjkPlayer>() {
    override fun createPlayer(context: Context): CustomIjkPlayer? {
        return CustomIjkPlayer(context)
    }
}
