// Stand-in for DanmakuFlameMaster's danmaku factory, under the name the project gives its field
// (DanmakuContext.danmakuPool): makes new danmaku items.
package qmyx.core;

import qmyx.model.DanmakuItem;

public class DanmakuPool {
    /** Type 1 is a right-to-left scrolling item, the only kind the stand-in draws; others give null. */
    public static final int TYPE_SCROLL_RL = 1;

    public DanmakuItem createDanmaku(int type) {
        return type == TYPE_SCROLL_RL ? new DanmakuItem() : null;
    }
}
