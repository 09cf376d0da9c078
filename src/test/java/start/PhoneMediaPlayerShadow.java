package start;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's media player plays a raw resource as well: MediaPlayer.create(context, R.raw.x) answers a prepared
 * player, as on a phone, where Robolectric's own create marks the player initialized before it sets the source, which
 * the phone's player (that errs when used out of turn) refuses.
 */
@Implements(MediaPlayer.class)
public class PhoneMediaPlayerShadow extends ShadowMediaPlayer {

    @Implementation
    protected static MediaPlayer create(Context context, int resId) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
            player.prepare();
            return player;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
