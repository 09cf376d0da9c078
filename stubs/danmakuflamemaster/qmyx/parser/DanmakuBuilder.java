// Stand-in for DanmakuFlameMaster's BaseDanmakuParser, under the name the project gives it
// (qmyx.parser.DanmakuBuilder): gives the danmaku view the items it starts with.
package qmyx.parser;

import qmyx.model.DanmakuHit;

public abstract class DanmakuBuilder {
    protected abstract DanmakuHit parse();

    /** The items to start with; parse() is asked each time. */
    public DanmakuHit getDanmakus() {
        return parse();
    }
}
