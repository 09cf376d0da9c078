// Stand-in for DanmakuFlameMaster's list of danmakus, under the name the project gives it
// (qmyx.core.ArrayDanmakuList).
package qmyx.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import qmyx.model.DanmakuHit;
import qmyx.model.DanmakuItem;

public class ArrayDanmakuList implements DanmakuHit {
    private final List<DanmakuItem> items = new ArrayList<>();

    public ArrayDanmakuList() {
    }

    /** sortType is kept for the callers; items keep the order they are added in. */
    public ArrayDanmakuList(int sortType) {
    }

    @Override
    public void addItem(DanmakuItem item) {
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Collection<DanmakuItem> getCollection() {
        return items;
    }
}
