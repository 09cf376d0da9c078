/*
 * A single shared MediaPlayer plays audio from a URL. play releases any previous player and builds
 * a new one; pause, start and setVolume act on whichever player is current and do nothing when
 * none exists. Every player call is wrapped so that a failure is only printed and never thrown to
 * the caller.
 */
package app.callback2

import android.media.MediaPlayer

/**
 * desc:播放音频
 */
object VoicePlayer {

    private var player: MediaPlayer? = null
    /**
     * Last clamped volume, reapplied to each new player in play.
     */
    private var volume = 1f

    fun pause(){
        try {
            player?.pause()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun release(){
        try {
            player?.stop()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            player?.release()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun start(){
        try {
            player?.start()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setVolume(volume: Float) {
        var mVolume = volume
        // Clamps to the 0..1 range, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        if (mVolume < 0) {
            mVolume = 0f
        }

        if (mVolume > 1f) {
            mVolume = 1f
        }

        VoicePlayer.volume = mVolume
        try {
            player?.setVolume(mVolume, mVolume)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun play(url: String) {
        // Stops and frees any earlier player before the field is replaced.
        this.release()
        player = MediaPlayer()
        try {
            player?.setDataSource(url)
            player?.prepare()
            player?.start()
            // Reapplies the stored volume, so a level set earlier carries over to the new track.
            setVolume(volume)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
