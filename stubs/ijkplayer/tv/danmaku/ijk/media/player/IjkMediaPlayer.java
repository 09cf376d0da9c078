// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), the FFmpeg-based native
// player, which isn't available here. It wraps the platform MediaPlayer that plays the media;
// the FFmpeg options are kept but have no effect on the platform player.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer player;
    private final Map<String, Object> options = new HashMap<>();

    public IjkMediaPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }
}
