// Stand-in for DanmakuFlameMaster's DrawHandler, under the name the project gives it
// (qmyx.danmaku.render.DanmakuPlayer): only its Callback, which the danmaku view tells how playing
// goes.
package qmyx.danmaku.render;

import qmyx.model.DanmakuItem;
import qmyx.model.DanmakuTimer;

public final class DanmakuPlayer {
    private DanmakuPlayer() {
    }

    public interface Callback {
        /** The view is ready: start() may be called. */
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(DanmakuItem danmaku);

        /** Every item added has crossed the view. */
        void drawingFinished();
    }
}
