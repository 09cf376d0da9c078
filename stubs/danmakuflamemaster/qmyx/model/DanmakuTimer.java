// Stand-in for DanmakuFlameMaster's timer, under the name the project gives it
// (qmyx.model.DanmakuTimer): the danmaku clock, in milliseconds.
package qmyx.model;

public class DanmakuTimer {
    public long currMillisecond;
}
