/*
 * Extends the library's base video view so that playback always goes through a CustomIjkPlayer,
 * and lets callers queue ijkplayer options ahead of time. The public setters store only String or
 * Long values in four maps. setInitOptions adds a fixed set of defaults to those maps, and
 * setOptions replays every map onto mMediaPlayer, choosing each setter by the value's type.
 * Because the maps persist, a value set once is applied every time setOptions runs, until it is
 * overwritten. Video size changes are passed on to an optional VideoSizeListener after the base
 * class has handled them.
 */
package com.evsazo.lwblibrary.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import qmyx.listener.VideoSizeListener;
import qmyx.player.CustomIjkPlayer;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkVideoView extends BaseVideoView<CustomIjkPlayer> {

    /**
     * Optional; while null, size changes are handled only by the base class.
     */
    private VideoSizeListener videoSizeListener;

    /**
     * Options are cached here and pushed to the player only in setOptions; apart from the
     * one-shot "seek-at-start", keys stay set for every later play until overwritten.
     */
    private HashMap<String, Object> playerOptions = new HashMap<>();
    private HashMap<String, Object> formatOptions = new HashMap<>();
    private HashMap<String, Object> codecOptions = new HashMap<>();
    private HashMap<String, Object> otherOptions = new HashMap<>();

    public IjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor installs the same factory so that the player the base class creates
        // matches the CustomIjkPlayer type parameter; the three copies must be kept in step.
        setPlayerFactory(new PlayerFactory<CustomIjkPlayer>() {
            @Override
            public CustomIjkPlayer createPlayer(Context context) {
                return new CustomIjkPlayer(context);
            }
        });
    }

    public IjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPlayerFactory(new PlayerFactory<CustomIjkPlayer>() {
            @Override
            public CustomIjkPlayer createPlayer(Context context) {
                return new CustomIjkPlayer(context);
            }
        });
    }

    public IjkVideoView(@NonNull Context context) {
        super(context);
        setPlayerFactory(new PlayerFactory<CustomIjkPlayer>() {
            @Override
            public CustomIjkPlayer createPlayer(Context context) {
                return new CustomIjkPlayer(context);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnVideoSizeChangedListener(VideoSizeListener videoSizeListener){
        this.videoSizeListener = videoSizeListener;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The base handling finishes before the listener is called.
        super.onVideoSizeChanged(width, height);
        if(this.videoSizeListener != null){
            this.videoSizeListener.onVideoSizeChanged(width,height);
        }
    }

    /**
     * 设置ijkMeida的codec（编解码器）
     *
     * @param name  key
     * @param value value
     */
    public void setCodecOption(String name, long value) {
        // A later call with the same name overwrites the earlier value, even if that value had the
        // other type.
        codecOptions.put(name, value);
    }

    /**
     * 设置ijkMeida的codec（编解码器）
     *
     * @param name  key
     * @param value value
     */
    public void setCodecOption(String name, String value) {
        codecOptions.put(name, value);
    }

    /**
     * 设置ijkMeida的format option
     *
     * @param name  key
     * @param value value
     */
    public void setFormatOption(String name, long value) {
        // The long is boxed to Long here, which is the type setOptions checks for; an int argument
        // widens to this overload.
        formatOptions.put(name, value);
    }

    /**
     * 设置ijkMeida的format option
     *
     * @param name  key
     * @param value value
     */
    public void setFormatOption(String name, String value) {
        formatOptions.put(name, value);
    }

    /**
     * 设置ijkMeida的player option
     *
     * @param name  key
     * @param value value
     */
    public void setPlayerOption(String name, String value) {
        playerOptions.put(name, value);
    }

    /**
     * 设置ijkMeida的player option
     *
     * @param name  key
     * @param value value
     */
    public void setPlayerOption(String name, long value) {
        playerOptions.put(name, value);
    }

    /**
     * 设置ijkMeida的其他option
     *
     * @param name  key
     * @param value value
     */
    public void setOtherOption(String name, long value) {
        otherOptions.put(name, value);
    }

    /**
     * 设置ijkMeida的其他option
     *
     * @param name  key
     * @param value value
     */
    public void setOtherOption(String name, String value) {
        otherOptions.put(name, value);
    }

    /**
     * 设置是否开启硬解码
     *
     * @param enable 硬解码软解码
     */
    public void setEnableMediaCodec(boolean enable) {
        // The int from enable ? 1 : 0 widens to long, so the long overload runs and stores Long 1
        // or 0. Disabling writes 0 to all four keys; it does not remove them.
        setPlayerOption("mediacodec-all-videos", enable ? 1 : 0);
        setPlayerOption("mediacodec-sync", enable ? 1 : 0);
        setPlayerOption("mediacodec-auto-rotate", enable ? 1 : 0);
        setPlayerOption("mediacodec-handle-resolution-change", enable ? 1 : 0);
    }

    /**
     * 设置是否开启精确seek
     */
    public void setEnableAccurateSeek(boolean enable) {
        setPlayerOption("enable-accurate-seek", enable ? 1 : 0);
    }

    /**
     * 获取当前播放的url
     */
    public String getUrl() {
        // Returns the base class's mUrl field as it is.
        return mUrl;
    }

    /**
     * The defaults go into the same maps as caller values, so each run overwrites a caller's value
     * under these keys. For example, a caller's rtsp_transport becomes "tcp" again.
     */
    @Override
    protected void setInitOptions() {
        super.setInitOptions();
        // 有记录的播放位置时从该位置起播
        if (mCurrentPosition > 0) {
            // Only positive positions are written. At 0 the key is left alone, so a value queued
            // by skipPositionWhenPlay still applies.
            setPlayerOption("seek-at-start", mCurrentPosition);
        }
        setFormatOption("dns_cache_clear", 1);
        setFormatOption("rtsp_transport", "tcp");
        setFormatOption("analyzeduration", 100);
        setFormatOption("flush_packets", 1);
        setFormatOption("framedrop", 1);
        setPlayerOption("packet-buffering", 0);
        // 1024 * 10 is the int 10240, which is widened and stored as Long 10240.
        setFormatOption("probesize", 1024 * 10);
        setCodecOption("skip_loop_filter", 0);
    }

    /**
     * 设置起播位置
     */
    @Override
    public void skipPositionWhenPlay(int position) {
        // This is stored in the player option cache and is dropped once applied, so it affects
        // only the next start.
        setPlayerOption("seek-at-start", position);
    }

    @Override
    protected void setOptions() {
        // Base options are applied first, then the player, format, codec and other maps in that
        // order. A value that is neither String nor Long would be skipped, but the setters store
        // only those two types.
        super.setOptions();
        // 将缓存的各类参数设置给播放器
        for (Map.Entry<String, Object> entry : playerOptions.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                mMediaPlayer.setPlayerStringOption(key, (String) value);
            } else if (value instanceof Long) {
                mMediaPlayer.setPlayerLongOption(key, (Long) value);
            }
        }
        // Removing after the loop rather than inside it avoids changing the HashMap while its
        // entry set is being iterated, which would throw ConcurrentModificationException.
        playerOptions.remove("seek-at-start");
        for (Map.Entry<String, Object> entry : formatOptions.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                mMediaPlayer.setFormatStringOption(key, (String) value);
            } else if (value instanceof Long) {
                mMediaPlayer.setFormatLongOption(key, (Long) value);
            }

        }
        for (Map.Entry<String, Object> entry : codecOptions.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                mMediaPlayer.setCodecStringOption(key, (String) value);
            } else if (value instanceof Long) {
                mMediaPlayer.setCodecLongOption(key, (Long) value);
            }
        }
        // The other map is applied through setSwsOption and setSwsLongOption rather than through a
        // general setter.
        for (Map.Entry<String, Object> entry : otherOptions.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                mMediaPlayer.setSwsOption(key, (String) value);
            } else if (value instanceof Long) {
                mMediaPlayer.setSwsLongOption(key, (Long) value);
            }
        }
    }

    @Override
    public void onPrepared() {
        // Sets the play state directly and does not call super.onPrepared().
        setPlayState(STATE_PREPARED);
    }

    @Override
    public void release() {
        // Delegates to the base class with no added behaviour.
        super.release();
    }

    @Override
    public void resume() {
        super.resume();
    }
}
