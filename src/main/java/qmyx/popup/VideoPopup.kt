/*
 * A centred, non-cancelable dialog that hosts an IjkVideoView supplied by its owner, with a cover
 * image, a mute button and a close button. attachVideo puts the player into the video container.
 * Until it runs, videoView is null and the resume, pause and release calls are skipped by safe
 * calls. The cover's visibility stands for paused playback: hiding it resumes the player, and
 * showing it pauses it. The close button only notifies the CloseListener, and resumeVideo,
 * pauseVideo and releaseVideo let the owner drive the player from outside.
 */
package qmyx.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.utils.gone
import com.evsazo.lwblibrary.utils.visible
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.image.CustomImageView
import com.evsazo.lwblibrary.widget.image.OriginalImageView
import app.invite.BaseDialog

/**
 * With a null closeListener, the close button does nothing.
 */
class VideoPopup(context: Context?, private var closeListener: CloseListener?) : BaseDialog(context) {

    interface CloseListener {
        fun close()
    }

    /**
     * The player is created by the caller; this class adds it to the container and forwards
     * playback calls to it.
     */
    private var videoView: IjkVideoView? = null

    override fun getLayoutRes(): Int = ResourceIds.LayoutIds.videoPopup

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getGravity(): Int = Gravity.CENTER
    override fun isDialogCancelable(): Boolean = false
    override fun isCanceledOnTouchOutsideEnabled(): Boolean = false

    override fun bindListeners() {
        findViewById<OriginalImageView>(ResourceIds.ViewIds.muteButton)!!.setOnClickListener {
            onMuteClick(it)
        }

        findViewById<CustomImageView>(ResourceIds.ViewIds.closeButton)!!.setOnClickListener {
            onCloseClick(it)
        }

        findViewById<FrameLayout>(ResourceIds.ViewIds.videoContainer)?.setOnClickListener {
            onCoverClick(it)
        }

        findViewById<OriginalImageView>(ResourceIds.ViewIds.coverView)?.setOnClickListener {
            onPlayClick(it)
        }
    }

    private fun onPlayClick(it: View) {
        findViewById<OriginalImageView>(ResourceIds.ViewIds.coverView)?.gone()
        videoView?.resume()
    }

    // Tapping the video toggles the cover: shown cover means paused playback
    private fun onCoverClick(it: View) {

        // isShown is true only while the cover and all its ancestors are visible and attached, so
        // with the dialog showing it reflects the cover's own visibility.
        if(findViewById<OriginalImageView>(ResourceIds.ViewIds.coverView)!!.isShown){
            findViewById<OriginalImageView>(ResourceIds.ViewIds.coverView)?.gone()
            videoView?.resume()
        }else{
            findViewById<OriginalImageView>(ResourceIds.ViewIds.coverView)?.visible()
            videoView?.pause()
        }
    }

    private fun onCloseClick(it: View) {
        // The dialog does not dismiss itself here; closing is left to the listener.
        closeListener?.close()
    }

    private fun onMuteClick(it: View) {
        // The icon always follows the new state: unmuting shows unmutedIcon and muting shows
        // mutedIcon.
        if (videoView!!.isMute) {
            videoView?.isMute = false
            findViewById<OriginalImageView>(ResourceIds.ViewIds.muteButton)?.setImageResource(ResourceIds.DrawableIds.unmutedIcon)
        } else {
            videoView?.isMute = true
            findViewById<OriginalImageView>(ResourceIds.ViewIds.muteButton)?.setImageResource(ResourceIds.DrawableIds.mutedIcon)
        }
    }


    /**
     * ViewGroup.addView throws if the player already has a parent, so it must be detached first.
     * Each attach resets the player to unmuted, matches the icon and shows the mute button.
     */
    fun attachVideo(url: String, ijkVideoView: IjkVideoView) {
        videoView = ijkVideoView
        findViewById<FrameLayout>(ResourceIds.ViewIds.videoContainer)?.addView(ijkVideoView)
        ijkVideoView.isMute = false
        findViewById<OriginalImageView>(ResourceIds.ViewIds.muteButton)?.setImageResource(ResourceIds.DrawableIds.unmutedIcon)
        findViewById<OriginalImageView>(ResourceIds.ViewIds.muteButton)?.visible()
    }


    fun resumeVideo() {
        videoView?.resume()
    }

    fun pauseVideo() {
        videoView?.pause()
    }

    fun releaseVideo() {
        // Only the player is released; the view stays in the container and videoView keeps its
        // reference.
        videoView?.release()
    }

}
