// Stand-in for DKVideoPlayer's ijk player (xyz.doikki.videoplayer.ijk.IjkPlayer, module player-ijk).
// The native ijkplayer isn't available here, so playing is handed on to the served
// AndroidMediaPlayer (platform MediaPlayer); mMediaPlayer wraps that player and keeps the ijk
// options, and the platform callbacks reach the ijk-style callbacks that subclasses override.
package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

public class IjkPlayer extends AndroidMediaPlayer {
    /** The ijk view of the platform player that AndroidMediaPlayer drives. */
    protected IjkMediaPlayer mMediaPlayer;

    public IjkPlayer(Context context) {
        super(context);
    }

    /**
     * AndroidMediaPlayer.initPlayer calls this right after making the platform player, so
     * subclasses that call super.setOptions() first find mMediaPlayer ready for their options.
     */
    @Override
    public void setOptions() {
        super.setOptions();
        mMediaPlayer = new IjkMediaPlayer(super.mMediaPlayer);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        onPrepared((IMediaPlayer) mMediaPlayer);
    }

    public void onPrepared(IMediaPlayer mp) {
        super.onPrepared(super.mMediaPlayer);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return onInfo((IMediaPlayer) mMediaPlayer, what, extra);
    }

    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return super.onInfo(super.mMediaPlayer, what, extra);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return onError((IMediaPlayer) mMediaPlayer, what, extra);
    }

    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return super.onError(super.mMediaPlayer, what, extra);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onCompletion((IMediaPlayer) mMediaPlayer);
    }

    public void onCompletion(IMediaPlayer mp) {
        super.onCompletion(super.mMediaPlayer);
    }

    /** Calls from the native player; the platform player makes none, so nothing is handled. */
    public boolean onNativeInvoke(int what, Bundle args) {
        return false;
    }
}
