package qmyx.item;

/**
 * Where one tab title sits in its navigator, in pixels: the whole title and the part that shows
 * its content (for a text title, the text). Indicators are sized from it.
 */
public class TabItem {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int contentWidth() {
        return contentRight - contentLeft;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
