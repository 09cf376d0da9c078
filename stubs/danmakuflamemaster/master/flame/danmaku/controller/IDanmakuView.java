// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller.IDanmakuView): a view that plays
// danmakus, and the listener of taps on it.
package master.flame.danmaku.controller;

import qmyx.model.DanmakuHit;

public interface IDanmakuView {

    interface OnDanmakuClickListener {
        /** A tap on the view away from any item. */
        boolean onViewClick(IDanmakuView view);

        boolean onDanmakuClick(DanmakuHit danmakus);

        boolean onDanmakuLongClick(DanmakuHit danmakus);
    }

    DanmakuHit getCurrentVisibleDanmakus();

    OnDanmakuClickListener getOnDanmakuClickListener();

    long getCurrentTime();
}
