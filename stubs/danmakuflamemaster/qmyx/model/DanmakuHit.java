// Stand-in for DanmakuFlameMaster's danmaku collection, under the name the project gives it
// (qmyx.model.DanmakuHit): a set of danmaku items, such as those under a tap.
package qmyx.model;

import java.util.Collection;

public interface DanmakuHit {
    void addItem(DanmakuItem item);

    int size();

    boolean isEmpty();

    Collection<DanmakuItem> getCollection();
}
