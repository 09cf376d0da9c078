// Stand-in for ijkplayer's player interface (tv.danmaku.ijk.media.player.IMediaPlayer), the type
// its callbacks hand over. The native ijkplayer isn't available here; see IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
