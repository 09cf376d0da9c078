// Stand-in for DanmakuFlameMaster's danmaku item, under the name the project gives it
// (qmyx.model.DanmakuItem): one comment that scrolls from right to left across a line of the
// danmaku view, starting at its time. The drawer (TaskResult) sets paintWidth and paintHeight.
package qmyx.model;

public class DanmakuItem {
    public CharSequence text;
    public int padding;
    public float textSize;
    public Object tag;
    public int position;
    public int priority;
    public boolean isLive;
    public int textColor;
    public int textShadowColor;
    public int userId;
    public int borderColor;
    /** A background for the drawer, such as gradient colours (int[]). */
    public Object backGround;
    public boolean isClick;
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** The line it runs on, or -1 before it is placed. */
    public int line = -1;
    private long time;
    private float left;
    private float top;
    private boolean shown;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return left + paintWidth;
    }

    public float getBottom() {
        return top + paintHeight;
    }

    /** Where the view draws it now. */
    public void layout(float left, float top) {
        this.left = left;
        this.top = top;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
