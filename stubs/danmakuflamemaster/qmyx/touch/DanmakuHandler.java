// Stand-in for DanmakuFlameMaster's DanmakuTouchHelper, under the name the project gives it
// (qmyx.touch.DanmakuHandler): finds the items under a tap and tells the view's click listener.
package qmyx.touch;

import master.flame.danmaku.controller.IDanmakuView;
import qmyx.core.ArrayDanmakuList;
import qmyx.model.DanmakuHit;
import qmyx.model.DanmakuItem;

public class DanmakuHandler {
    private final IDanmakuView view;

    private DanmakuHandler(IDanmakuView view) {
        this.view = view;
    }

    public static DanmakuHandler create(IDanmakuView view) {
        return new DanmakuHandler(view);
    }

    /** The items on screen whose box holds (x, y). */
    public DanmakuHit findDanmakusAt(float x, float y) {
        ArrayDanmakuList hits = new ArrayDanmakuList();
        DanmakuHit visible = view.getCurrentVisibleDanmakus();
        for (DanmakuItem item : visible.getCollection()) {
            if (x >= item.getLeft() && x <= item.getRight() && y >= item.getTop() && y <= item.getBottom()) {
                hits.addItem(item);
            }
        }
        return hits;
    }

    /** Tells the listener of a tap on items; its answer, else consumed, is the result. */
    public boolean consumeClick(DanmakuHit danmakus, boolean consumed) {
        IDanmakuView.OnDanmakuClickListener listener = view.getOnDanmakuClickListener();
        return listener != null ? listener.onDanmakuClick(danmakus) : consumed;
    }

    /** Tells the listener of a tap away from the items. */
    public boolean consumeBlankClick() {
        IDanmakuView.OnDanmakuClickListener listener = view.getOnDanmakuClickListener();
        return listener != null && listener.onViewClick(view);
    }
}
