/*
 * Callback for a music sheet: prepare and release notices, plus a change notice carrying the
 * controller and a music item that may be null.
 */
package app.callback2;

import com.evsazo.lwblibrary.bean.video.Music;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MusicCallback {
    void onPrepare();

    void onRelease();

    void onMusicChanged(@NotNull MusicSheetController controller, @Nullable Music music);
}
