/*
 * Extends the IjkPlayer wrapper so that, whenever the parent asks for options, a fixed set of
 * format, player and codec settings is written into the underlying IjkMediaPlayer after the
 * parent's own. The playback callbacks log their arguments and then hand off to the parent,
 * returning whatever it returns, so behaviour differs only by the log lines. A set of public
 * setters lets callers push extra options in any of four categories straight onto mMediaPlayer.
 */
package qmyx.player;

import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.evsazo.lwblibrary.utils.LogUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import xyz.doikki.videoplayer.ijk.IjkPlayer;

//自定义播放器
public class CustomIjkPlayer extends IjkPlayer {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private String TAG = "CustomIjkMediaPlayer";

    public CustomIjkPlayer(Context context) {
        super(context);
    }

    @Override
    public void setOptions() {
        // The parent runs first, so for any key that both set, the call written in
        // configureOptions comes later.
        super.setOptions();
        configureOptions();
    }

    /**
     * Several keys are written more than once in this method: framedrop 30 then 5, max-buffer-size
     * 1024 then 0, min-frames 3 then 2, infbuf 1 twice, and the mediacodec rotate and resolution
     * keys 0 twice; changing one of these means checking every call that names the same key.
     */
    private void configureOptions() {
        // 音频流类型设置为 STREAM_MUSIC
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 设置传输协议为TCP
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        // Paired with rtsp_transport above; both RTSP keys take string values, unlike the numeric
        // options that follow.
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
        // 设置连接时不检测范围
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        // 设置DNS缓存清除选项
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);
        // 设置缓冲区大小
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "buffer_size", 1024L);

        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 30L);
        //设置fps
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "fps", 30L);
        // 设置播放器无限缓冲选项
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "infbuf", 1L);
        // 设置最大缓冲大小
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "max-buffer-size", 1024L);
        // 设置最小帧数
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "min-frames", 3L);
        // Passed as the string "4096"; a separate probesize call further down passes the long 200.
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "probsize", "4096");
        // FFmpeg reads analyzeduration in microseconds, so 100 allows a tenth of a millisecond of
        // stream analysis.
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", 100L);
        // 禁用硬件加速
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0L);
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0L);

        // 设置刷新数据包
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        // 设置播放器快速模式选项
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "fast", 1L);
        // 禁用硬解自动旋转与分辨率变化处理
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
        // Repeats the pair written just after the mediacodec switch, with the same value 0.
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0L);
        // 设置最大缓冲大小
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "max-buffer-size", 0L);
        // 设置最小帧数
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "min-frames", 2L);
        // 设置最大缓存时长
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "max_cached_duration", 3L);
        // 设置播放器无限缓冲选项
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "infbuf", 1L);
        // 设置探测大小
        mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 200L);
        // 设置跳过循环过滤
        mMediaPlayer.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
        // 设置跳过帧
        mMediaPlayer.setOption(OPT_CATEGORY_CODEC, "skip_frame", 0L);
        //设置帧丢弃
        mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 5L);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtil.Companion.d(TAG, "onPrepared");
        super.onPrepared(iMediaPlayer);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Logs the raw what and extra codes; the parent's boolean is returned unchanged, so
        // whether the event counts as handled stays the parent's decision.
        LogUtil.Companion.d(TAG, "onInfo what = " + what + ", extra = " + extra);
        return super.onInfo(iMediaPlayer, what, extra);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtil.Companion.d(TAG, "onError what = " + what + ", extra = " + extra);
        return super.onError(iMediaPlayer, what, extra);
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        // args may be null, so it is printed as "null" instead of calling toString on it, which
        // would throw NullPointerException.
        LogUtil.Companion.d(TAG, "onNativeInvoke what = " + what + ", args = " + (args == null ? "null" : args.toString()));
        return super.onNativeInvoke(what, args);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        LogUtil.Companion.d(TAG, "onCompletion");
        super.onCompletion(iMediaPlayer);
    }

    /**
     * Each setter below forwards one name and value to mMediaPlayer under a fixed category (SWS,
     * CODEC, FORMAT or PLAYER) in string and long variants; unlike configureOptions they take
     * effect whenever called, not as part of setOptions.
     */
    public void setSwsOption(String name, String value) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS, name, value);
    }

    public void setSwsLongOption(String name, long value) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS, name, value);
    }

    public void setCodecStringOption(String name, String value) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, name, value);
    }

    public void setCodecLongOption(String name, long value) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, name, value);
    }

    public void setFormatStringOption(String name, String value) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, name, value);
    }

    public void setFormatLongOption(String name, long value) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, name, value);
    }

    public void setPlayerStringOption(String name, String value) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, name, value);
    }

    public void setPlayerLongOption(String name, long value) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, name, value);
    }

}
